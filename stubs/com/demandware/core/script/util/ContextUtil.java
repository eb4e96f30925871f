// Stand-in for the script platform (com.demandware.*), which can't be had: access to the current script context.
package com.demandware.core.script.util;

import com.demandware.core.script.internal.engine.ScriptContext;

public class ContextUtil
{
    public static ScriptContext safeGetScriptContext()
    {
        ScriptContext cx = ScriptContext.getCurrentContext();
        if (cx == null) {
            throw new IllegalStateException("No script context entered.");
        }
        return cx;
    }
}
