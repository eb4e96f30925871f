package dw.system;

import com.demandware.core.script.capi.LogCallBack;
import com.demandware.core.script.capi.adapter.Adapter;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;
import com.demandware.core.script.internal.engine.ScriptContext;

import org.apache.log4j.Level;

/**
 * Script wrapper around a Log4j Logger.<br>
 * Log objects can be created by calling the getLogger() method of {@link Logger}.
 *
 */
public class Log extends Adapter<org.apache.log4j.Logger> {

    public static class Factory extends SimpleAdapterFactory<Log, org.apache.log4j.Logger> {

        @Override
        public Log ctor(org.apache.log4j.Logger iobj) {
            return new Log(iobj);
        }

    }

    /**
     * Null outside a script context. Every logging method then drops the message without error.
     */
    private static LogCallBack getLog() {
        ScriptContext cx = ScriptContext.getCurrentContext();

        if (cx != null) {
            return cx.getEnvironmentCallBack().getScriptLog();
        }

        return null;
    }

    protected Log(org.apache.log4j.Logger iobj) {
        super(iobj);
    }

    /**
     * One NDC instance is shared by every Log and every caller.
     */
    private final static LogNDC ndc = new LogNDC();

    /**
     * Logs the message at the debug level in the current category.
     *
     * @param msg Pattern string. Use '{n}' to specify the place holder.
     */
    public void debug(String msg, Object... args) {
        // The pattern and arguments are passed on unformatted, unlike Logger, which formats them
        // itself.
        LogCallBack log = getLog();
        if (log != null) {
            log.logMessage(impl, Level.DEBUG, msg, args);
        }
    }

    /**
     * This and the other level checks ask the Log4j logger directly. They can return true without
     * a script context, where debug() and the others drop the message.
     */
    public boolean isDebugEnabled() {
        return impl.isEnabledFor(Level.DEBUG);
    }

    /**
     * Logs the message at the information level in the current category.
     *
     * @param msg Pattern string. Use '{n}' to specify the place holder.
     */
    public void info(String msg, Object... args) {
        LogCallBack log = getLog();
        if (log != null) {
            log.logMessage(impl, Level.INFO, msg, args);
        }
    }

    public boolean isInfoEnabled() {
        return impl.isEnabledFor(Level.INFO);
    }

    /**
     * Logs the message at the warning level in the current category.
     *
     * @param msg Pattern string. Use '{n}' to specify the place holder.
     */
    public void warn(String msg, Object... args) {
        LogCallBack log = getLog();
        if (log != null) {
            log.logMessage(impl, Level.WARN, msg, args);
        }
    }

    public boolean isWarnEnabled() {
        return impl.isEnabledFor(Level.WARN);
    }

    /**
     * Logs the message at the error level in the current category.
     *
     * @param msg Pattern string. Use '{n}' to specify the place holder.
     */
    public void error(String msg, Object... args) {
        LogCallBack log = getLog();
        if (log != null) {
            log.logMessage(impl, Level.ERROR, msg, args);
        }
    }

    public boolean isErrorEnabled() {
        return impl.isEnabledFor(Level.ERROR);
    }

    /**
     * Logs the message at the fatal level in the current category.
     *
     * @param msg Pattern string. Use '{n}' to specify the place holder.
     */
    public void fatal(String msg, Object... args) {
        LogCallBack log = getLog();
        if (log != null) {
            log.logMessage(impl, Level.FATAL, msg, args);
        }
    }

    /**
     * Returns the shared NDC (Nested Diagnostic Context).
     */
    public static LogNDC getNDC() {
        return ndc;
    }
}
