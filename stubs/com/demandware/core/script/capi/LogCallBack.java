// Stand-in for the script platform (com.demandware.*), which can't be had: the script log, logging through log4j 1.2
// (settings in log4j.properties). Loggers with a file name prefix write to
// custom-<prefix>.log in the folder set by the system property dw.log.dir (target/logs by default).
package com.demandware.core.script.capi;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.MessageFormat;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class LogCallBack
{
    private final Logger scriptLogger = Logger.getLogger("script");

    public void logMessage(Logger logger, Level level, String msg, Object... args)
    {
        if (logger.isEnabledFor(level)) {
            logger.log(level, args == null || args.length == 0 ? msg : MessageFormat.format(msg, args));
        }
    }

    public void error(String msg)
    {
        scriptLogger.error(msg);
    }

    public void warn(String msg)
    {
        scriptLogger.warn(msg);
    }

    public void info(String msg)
    {
        scriptLogger.info(msg);
    }

    public void debug(String msg)
    {
        scriptLogger.debug(msg);
    }

    public boolean isErrorEnabled()
    {
        return scriptLogger.isEnabledFor(Level.ERROR);
    }

    public boolean isWarnEnabled()
    {
        return scriptLogger.isEnabledFor(Level.WARN);
    }

    public boolean isInfoEnabled()
    {
        return scriptLogger.isInfoEnabled();
    }

    public boolean isDebugEnabled()
    {
        return scriptLogger.isDebugEnabled();
    }

    public Logger getRootLogger()
    {
        return Logger.getRootLogger();
    }

    public Logger getLogger(String category)
    {
        return Logger.getLogger(category);
    }

    /** A logger of the category that writes to the file named after the prefix, through the prefix's logger. */
    public Logger getLogger(String fileNamePrefix, String category)
    {
        Logger logger = Logger.getLogger(fileNamePrefix + "." + category);
        Logger prefixLogger = Logger.getLogger(fileNamePrefix);
        if (prefixLogger.getAppender(fileNamePrefix) == null) {
            File file = new File(System.getProperty("dw.log.dir", "target/logs"), "custom-" + fileNamePrefix + ".log");
            try {
                FileAppender appender = new FileAppender(new PatternLayout("%d %-5p %c - %m%n"), file.getPath());
                appender.setName(fileNamePrefix);
                prefixLogger.addAppender(appender);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return logger;
    }
}
