package dw.system;

import com.demandware.core.script.capi.LogCallBack;
import com.demandware.core.script.capi.adapter.API;
import com.demandware.core.script.internal.engine.ScriptContext;
import com.demandware.kernel.spring.BeanRef;

import java.text.MessageFormat;

import javax.inject.Provider;

/**
 * The singleton for creating Log4j logger instances.
 *
 */
public class Logger extends API {

    /**
     * The wrapper factory is fetched from the provider each time a logger is wrapped.
     */
    private static Provider<Log.Factory> logFactory = (Provider<Log.Factory>)new BeanRef(Log.Factory.class);

    /**
     * Null outside a script context. Logging then does nothing, the level checks return false and
     * the getter methods return null.
     */
    private static LogCallBack getLog() {
        ScriptContext cx = ScriptContext.getCurrentContext();
        if (cx != null) {
            return cx.getEnvironmentCallBack().getScriptLog();
        }

        return null;
    }

    private Logger() {
        super();
    }

    /**
     * Logs the message at the error level in the current category.
     *
     * @param msg Pattern string. Use '{n}' to specify the place holder.
     */
    public static void error(String msg, Object... args) {
        LogCallBack log = getLog();
        if (log != null) {
            // MessageFormat runs only when arguments are given, so a message without them is
            // logged literally. With arguments, "{0} of {1}" with 3 and 5 gives "3 of 5". A single
            // quote starts a quoted section, so "it's {0}" gives "its {0}". Numbers follow the
            // default locale, e.g. 1234 may become "1,234".
            if (args == null || args.length == 0) {
                log.error(msg);
            } else {
                log.error(MessageFormat.format(msg, args));
            }
        }
    }

    /**
     * Does this logger support the error level.
     */
    public static boolean isErrorEnabled()  {
        boolean isEnabled = false;

        LogCallBack log = getLog();
        if (log != null) {
            isEnabled = log.isErrorEnabled();
        }

        return isEnabled;
    }

    /**
     * Logs the message at the warning level in the current category.
     *
     * @param msg Pattern string. Use '{n}' to specify the place holder.
     */
    public static void warn(String msg, Object... args)  {
        LogCallBack log = getLog();
        if (log != null) {
            // Same formatting rule as error().
            if (args == null || args.length == 0) {
                log.warn(msg);
            } else {
                log.warn(MessageFormat.format(msg, args));
            }
        }
    }

    /**
     * Does this logger support the warn level.
     */
    public static boolean isWarnEnabled() {
        boolean isEnabled = false;

        LogCallBack log = getLog();
        if (log != null) {
            isEnabled = log.isWarnEnabled();
        }

        return isEnabled;
    }

    /**
     * Logs the message at the information level in the current category.
     *
     * @param msg Pattern string. Use '{n}' to specify the place holder.
     */
    public static void info(String msg, Object... args)  {
        LogCallBack log = getLog();
        if (log != null) {
            if (args == null || args.length == 0) {
                log.info(msg);
            } else {
                log.info(MessageFormat.format(msg, args));
            }
        }
    }

    /**
     * Does this logger support the info level.
     */
    public static boolean isInfoEnabled() {
        boolean isEnabled = false;

        LogCallBack log = getLog();
        if (log != null) {
            isEnabled = log.isInfoEnabled();
        }

        return isEnabled;
    }

    /**
     * Logs the message at the debug level in the current category.
     *
     * @param msg Pattern string. Use '{n}' to specify the place holder.
     */
    public static void debug(String msg, Object... args)  {
        LogCallBack log = getLog();
        if (log != null) {
            if (args == null || args.length == 0) {
                log.debug(msg);
            } else {
                log.debug(MessageFormat.format(msg, args));
            }
        }
    }

    /**
     * Does this logger support the debug level.
     */
    public static boolean isDebugEnabled() {
        boolean isEnabled = false;

        LogCallBack log = getLog();
        if (log != null) {
            isEnabled = log.isDebugEnabled();
        }

        return isEnabled;
    }

    /**
     * Returns the root logger.
     *
     * @return The root logger, or null if there is no script context.
     */
    public static Log getRootLogger() {
        LogCallBack log = getLog();
        if (log != null) {
            // The raw Log4j logger from the callback is wrapped as a script Log.
            return logFactory.get().wrap(log.getRootLogger());
        }

        return null;
    }

    /**
     * This method creates a logger with the passed category name.
     *
     * @param category The category name.
     * @return The logger, or null if there is no script context.
     */
    public static Log getLogger(String category)  {
        LogCallBack log = getLog();
        if (log != null) {
            return logFactory.get().wrap(log.getLogger(category));
        }

        return null;
    }

    /**
     * This method creates a logger with custom appender file name prefix and log category.
     *
     * @param fileNamePrefix File name prefix.
     * @param category       The category name.
     * @return The logger, or null if there is no script context.
     */
    public static Log getLogger(String fileNamePrefix, String category) {
        LogCallBack log = getLog();
        if (log != null) {
            return logFactory.get().wrap(log.getLogger(fileNamePrefix, category));
        }

        return null;
    }
}
