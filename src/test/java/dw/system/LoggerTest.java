/*
 * Checks the script Logger and Log over log4j: {0}-style placeholders, levels with debug off, a
 * prefixed logger writing its own custom log file, no logging and null loggers without a current
 * script context, and one shared NDC stack.
 */
package dw.system;

import static org.junit.jupiter.api.Assertions.*;

import com.demandware.core.script.internal.engine.ScriptContext;

import dw.ApiTest;

import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.jupiter.api.Test;

class LoggerTest extends ApiTest
{
    @Test
    void logsThroughTheScriptLog()
    {
        StringWriter out = new StringWriter();
        // Each event is written as level, category and message followed by |, so the whole output
        // is compared as one string; the appender is removed in finally so other tests are not
        // affected.
        WriterAppender appender = new WriterAppender(new PatternLayout("%p %c %m|"), out);
        org.apache.log4j.Logger.getRootLogger().addAppender(appender);
        try {
            Logger.error("e");
            Logger.warn("w {0}", 1);
            Logger.info("i {0} {1}", "a", "b");
            Logger.debug("d");
            Log log = Logger.getLogger("shop");
            log.error("le {0}", 2);
            log.warn("lw");
            log.info("li");
            log.debug("ld");
            log.fatal("lf");
            Logger.getRootLogger().info("root");
            // The debug calls are missing because debug is off; the static methods log under
            // category script, and getLogger uses the given name.
            assertEquals("ERROR script e|WARN script w 1|INFO script i a b|ERROR shop le 2|WARN shop lw|INFO shop li|"
                + "FATAL shop lf|INFO root root|", out.toString());
        } finally {
            org.apache.log4j.Logger.getRootLogger().removeAppender(appender);
        }
        assertTrue(Logger.isErrorEnabled() && Logger.isWarnEnabled() && Logger.isInfoEnabled() && !Logger.isDebugEnabled());
        Log log = Logger.getLogger("shop");
        assertTrue(log.isErrorEnabled() && log.isWarnEnabled() && log.isInfoEnabled() && !log.isDebugEnabled());
    }

    @Test
    void loggerWithFilePrefixWritesItsOwnFile() throws Exception
    {
        // The first argument names the file custom-orders.log, and the category joins both
        // arguments as orders.checkout.
        Logger.getLogger("orders", "checkout").warn("order {0} late", "A1");
        // nanoTime makes the message unique because the file keeps earlier runs.
        String paid = "paid " + System.nanoTime();
        Logger.getLogger("orders", "checkout.pay").error(paid);
        String file = Files.readString(Path.of("target/logs/custom-orders.log"));
        assertTrue(file.contains("WARN  orders.checkout - order A1 late"), file);
        // With limit -1, split keeps empty trailing parts, so parts minus one counts occurrences;
        // one shows that the checkout.pay logger writes the message only once.
        assertEquals(1, file.split(paid, -1).length - 1, file);
    }

    @Test
    void withoutScriptContextNothingIsLogged()
    {
        Log log = Logger.getLogger("shop");
        // Without a current context, log calls do nothing, level checks are false and lookups give
        // null; engine.enter in finally restores the context.
        ScriptContext.setCurrentContext(null);
        try {
            Logger.error("e");
            log.error("e");
            assertFalse(Logger.isErrorEnabled() || Logger.isWarnEnabled() || Logger.isInfoEnabled());
            assertNull(Logger.getRootLogger());
            assertNull(Logger.getLogger("c"));
            assertNull(Logger.getLogger("p", "c"));
        } finally {
            engine.enter();
        }
    }

    @Test
    void nestedDiagnosticContextIsShared()
    {
        LogNDC ndc = Log.getNDC();
        assertSame(ndc, Log.getNDC());
        ndc.push("request");
        ndc.push("basket");
        assertEquals("basket", ndc.peek());
        assertEquals("basket", ndc.pop());
        assertEquals("request", ndc.peek());
        // remove clears the stack, after which peek gives an empty string.
        ndc.remove();
        assertEquals("", ndc.peek());
    }
}
