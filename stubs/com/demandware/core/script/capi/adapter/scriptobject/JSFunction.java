// Stand-in for the script platform (com.demandware.*), which can't be had: a script function mirrored for the API.
package com.demandware.core.script.capi.adapter.scriptobject;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSFunction extends JSObject
{
    public JSFunction(Function function)
    {
        super(function);
    }

    /** Calls the function with the given Java values as arguments. */
    public Object call(Object... args)
    {
        Function function = (Function)value;
        Scriptable scope = ScriptableObject.getTopLevelScope(function);
        Context cx = Context.enter();
        try {
            Object[] jsArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                jsArgs[i] = Context.javaToJS(args[i], scope);
            }
            return function.call(cx, scope, scope, jsArgs);
        } finally {
            Context.exit();
        }
    }
}
