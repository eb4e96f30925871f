package dw;

import com.demandware.core.script.internal.engine.ScriptEngine;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Runs the tests on the stand-in host, as the engine runs scripts.
 */
public abstract class ApiTest
{
    protected static final ScriptEngine engine = new ScriptEngine();

    /**
     * The scope is built once and the Context exited at once. Each js call enters again.
     */
    private static final Scriptable scope = Context.enter().initStandardObjects();

    static {
        Context.exit();
    }

    protected static <T> T bean(Class<T> type)
    {
        return engine.getApplicationContext().getBean(type);
    }

    /** Runs the script in Rhino and returns its value. */
    protected static Object js(String source)
    {
        try {
            // Enter and exit are paired per call, so no Context stays open on the thread.
            return Context.enter().evaluateString(scope, source, "test.js", 1, null);
        } finally {
            Context.exit();
        }
    }
}
