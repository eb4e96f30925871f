/*
 * Checks HookMgr against hooks registered on the engine from a script object: results, undefined
 * for missing functions or hooks, and IllegalStateException when no script context is current. It
 * also checks how the generic object wrapper turns a plain Java object into an InternalObject.
 */
package dw.system;

import static org.junit.jupiter.api.Assertions.*;

import com.demandware.core.script.capi.adapter.GenericObjectWrapper;
import com.demandware.core.script.internal.engine.ScriptContext;

import dw.ApiTest;

import org.junit.jupiter.api.Test;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;

class HookMgrTest extends ApiTest
{
    @Test
    void callsTheHookOfTheRegisteredModule() throws Throwable
    {
        engine.getHookMgr().registerHook("app.order", (Scriptable)js(
            "({ total: function (price, count) { return price * count; }, audit: function () {} })"));
        // 6 times 7 is 42; Rhino gives back a Number type that may not be Integer, so intValue is
        // compared.
        assertEquals(42, ((Number)HookMgr.callHook("app.order", "total", 6, 7)).intValue());
        // A function that returns nothing, a missing function and an unregistered hook all give
        // Undefined.instance.
        assertSame(Undefined.instance, HookMgr.callHook("app.order", "audit"));
        assertSame(Undefined.instance, HookMgr.callHook("app.order", "missing"));
        assertSame(Undefined.instance, HookMgr.callHook("app.none", "total", 1, 2));
        assertTrue(HookMgr.hasHook("app.order"));
        assertFalse(HookMgr.hasHook("app.none"));

        // Clears the current script context; engine.enter in finally restores it, because the
        // engine is static and shared with other tests.
        ScriptContext.setCurrentContext(null);
        try {
            assertThrows(IllegalStateException.class, () -> HookMgr.hasHook("app.order"));
            assertThrows(IllegalStateException.class, () -> HookMgr.callHook("app.order", "total", 1, 2));
        } finally {
            engine.enter();
        }
    }

    @Test
    void internalObjectWrapsAnyOtherObject()
    {
        InternalObject wrapped = (InternalObject)bean(GenericObjectWrapper.class).wrap(new StringBuilder("x"));
        // The text names the wrapped class, valueOf equals that text, and the object exposes no
        // ids.
        assertEquals("[InternalObject <java.lang.StringBuilder>]", wrapped.toString());
        assertEquals(wrapped.toString(), wrapped.valueOf());
        assertFalse(wrapped.__empty());
        assertEquals(0, wrapped.__getIds().length);
        assertEquals("[InternalObject <java.lang.Object>]", bean(InternalObject.Factory.class).wrap(new Object()).toString());
    }
}
