// Stand-in for the script platform (com.demandware.*), which can't be had: script values as the API hands them back.
package com.demandware.core.script.capi.adapter.scriptobject;

import org.mozilla.javascript.Undefined;

public class JSMirrorUtil
{
    public static Object getUndefinedInstance()
    {
        return Undefined.instance;
    }
}
