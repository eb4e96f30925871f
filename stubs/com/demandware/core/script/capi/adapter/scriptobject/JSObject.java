// Stand-in for the script platform (com.demandware.*), which can't be had: a script value mirrored for the API.
package com.demandware.core.script.capi.adapter.scriptobject;

import com.demandware.core.script.util.ScriptUtil;

public class JSObject
{
    protected final Object value;

    public JSObject(Object value)
    {
        this.value = value;
    }

    public Object toJava()
    {
        return ScriptUtil.toJava(value);
    }

    public boolean isFunction()
    {
        return value instanceof org.mozilla.javascript.Function;
    }
}
