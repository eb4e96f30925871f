// Stand-in for the script platform (com.demandware.*), which can't be had: the script context current on a thread,
// with the script log and the engine that runs the script.
package com.demandware.core.script.internal.engine;

import com.demandware.core.script.capi.LogCallBack;

public class ScriptContext
{
    private static final ThreadLocal<ScriptContext> CURRENT = new ThreadLocal<>();

    public interface EnvironmentCallBack
    {
        LogCallBack getScriptLog();
    }

    private final ScriptEngine engine;

    private final EnvironmentCallBack environmentCallBack;

    public ScriptContext(ScriptEngine engine, LogCallBack scriptLog)
    {
        this.engine = engine;
        this.environmentCallBack = () -> scriptLog;
    }

    public static ScriptContext getCurrentContext()
    {
        return CURRENT.get();
    }

    /** Makes the context current on this thread; null leaves it. */
    public static void setCurrentContext(ScriptContext cx)
    {
        CURRENT.set(cx);
    }

    public EnvironmentCallBack getEnvironmentCallBack()
    {
        return environmentCallBack;
    }

    public ScriptEngine getEngine()
    {
        return engine;
    }
}
