package dw.system;

import com.demandware.core.script.capi.adapter.API;
import com.demandware.core.script.capi.adapter.scriptobject.JSMirrorUtil;
import com.demandware.core.script.util.ContextUtil;

/**
 * The HookMgr singleton wraps the Java version of the hook manager and adds functionality for script hooks.
 *
 */
public class HookMgr extends API {

    /**
     * All methods are static; no instance is ever created.
     */
    private HookMgr() {
        super();
    }

    /**
     * Calls the hooks registered at the given extension point for the given function name.
     *
     * @param extensionPoint
     * @param hookName
     * @param args
     * @return the hook result, or JavaScript undefined if there was no result
     * @throws Throwable
     */
    public static Object callHook(String extensionPoint, String hookName, Object... args)
            throws Throwable {

        com.demandware.core.script.capi.hooks.HookMgr hookMgr = ContextUtil.safeGetScriptContext().getEngine()
                .getHookMgr();
        // NO_RESULT is a sentinel checked by identity. A hook that really returns null still
        // yields null, not undefined.
        Object result = hookMgr.callHook(extensionPoint, hookName, args);

        // Convert hook manager specific return value to JavaScript value
        if (result == com.demandware.core.script.capi.hooks.HookMgr.NO_RESULT) {
            // use JavaScript undefined to indicate "no result"
            result = JSMirrorUtil.getUndefinedInstance();
        }
        return result;
    }

    /**
     * @param extensionPoint
     * @return true if hooks exist or a default hook is provided for the api
     */
    public static boolean hasHook(String extensionPoint) {
        com.demandware.core.script.capi.hooks.HookMgr hookMgr = ContextUtil.safeGetScriptContext().getEngine()
                .getHookMgr();
        // Also true when only a default hook exists, so true does not prove a hook was registered.
        return hookMgr.hasHookOrDefault(extensionPoint);
    }
}
