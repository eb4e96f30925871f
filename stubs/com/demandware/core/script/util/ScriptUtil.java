// Stand-in for the script platform (com.demandware.*), which can't be had: script values to Java values.
package com.demandware.core.script.util;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public class ScriptUtil
{
    public static Object toJava(Object value)
    {
        if (value instanceof Undefined || value == Scriptable.NOT_FOUND) {
            return null;
        }
        if (value instanceof Wrapper) {
            return ((Wrapper)value).unwrap();
        }
        if (value instanceof Scriptable && "Date".equals(((Scriptable)value).getClassName())) {
            return Context.jsToJava(value, java.util.Date.class);
        }
        return value instanceof CharSequence ? value.toString() : value;
    }
}
