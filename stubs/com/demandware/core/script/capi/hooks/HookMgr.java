// Stand-in for the script platform (com.demandware.*), which can't be had: the hook manager. A script module (a Rhino
// object) is registered for an extension point; a hook is the module's function of that name.
package com.demandware.core.script.capi.hooks;

import com.demandware.core.script.capi.adapter.scriptobject.JSFunction;

import java.util.HashMap;
import java.util.Map;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public class HookMgr
{
    public static final Object NO_RESULT = new Object();

    private final Map<String, Scriptable> modules = new HashMap<>();

    public void registerHook(String extensionPoint, Scriptable module)
    {
        modules.put(extensionPoint, module);
    }

    public boolean hasHookOrDefault(String extensionPoint)
    {
        return modules.containsKey(extensionPoint);
    }

    public Object callHook(String extensionPoint, String hookName, Object... args)
    {
        Scriptable module = modules.get(extensionPoint);
        Object hook = module == null ? null : ScriptableObject.getProperty(module, hookName);
        if (!(hook instanceof Function)) {
            return NO_RESULT;
        }
        Object result = new JSFunction((Function)hook).call(args);
        return result instanceof Undefined ? NO_RESULT : result;
    }
}
