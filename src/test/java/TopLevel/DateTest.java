/*
 * Checks the Date binding: local construction and getters, UTC construction, parsing and
 * formatting, setters that return the new time value, and an invalid date. Months are zero-based.
 * Expected local values come from GregorianCalendar or from the binding's own constructor, so the
 * tests do not depend on the JVM's default time zone.
 */
package TopLevel;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class DateTest
{
    /**
     * Wraps Java text in the binding's String type, which the Date methods take as arguments.
     */
    private static String s(java.lang.String text)
    {
        return new String(text);
    }

    @Test
    void bindsTheScriptEnginesDate()
    {
        Date leapDay = new Date(2024, 1, 29);
        Calendar local = new GregorianCalendar(2024, 1, 29);
        // Equal millisecond values show that the constructor reads its fields in local time, as
        // GregorianCalendar does.
        assertEquals(local.getTimeInMillis(), leapDay.getTime());
        assertEquals(2024, leapDay.getFullYear());
        assertEquals(1, leapDay.getMonth());
        assertEquals(29, leapDay.getDate());
        // Day 4 counts from Sunday as 0, which matches the Thu in the next line.
        assertEquals(4, leapDay.getDay());
        assertEquals("Thu Feb 29 2024", leapDay.toDateString().toString());
        assertEquals((double)leapDay.getTime(), leapDay.valueOf());
        // The script offset is in minutes and has the opposite sign to Java's: for a zone one hour
        // ahead of UTC, Java gives 3600000 ms and the script gives -60.
        assertEquals(-local.getTimeZone().getOffset(leapDay.getTime()) / 60000, leapDay.getTimezoneOffset());
    }

    @Test
    void constructorsParseAndUtc()
    {
        long utc = Date.UTC(2024, 1, 29, 13, 45, 30, 250);
        assertEquals(1709214330250L, utc);
        // The two values differ by 49530250 ms, which is 13 h (46800000) plus 45 min (2700000)
        // plus 30 s (30000) plus 250 ms.
        assertEquals(1709164800000L, Date.UTC(2024, 1, 29));
        Date d = new Date(utc);
        assertEquals("2024-02-29T13:45:30.250Z", d.toISOString().toString());
        assertEquals("2024-02-29T13:45:30.250Z", d.toJSON(s("")).toString());
        assertEquals("Thu, 29 Feb 2024 13:45:30 GMT", d.toUTCString().toString());
        assertEquals(13, d.getUTCHours());
        assertEquals(45, d.getUTCMinutes());
        assertEquals(30, d.getUTCSeconds());
        assertEquals(250, d.getUTCMilliseconds());
        assertEquals(2024, d.getUTCFullYear());
        assertEquals(1, d.getUTCMonth());
        assertEquals(29, d.getUTCDate());
        assertEquals(4, d.getUTCDay());
        assertEquals(utc, new Date(s("2024-02-29T13:45:30.250Z")).getTime());
        // This text form carries no milliseconds, so the parsed value is 250 less than utc.
        assertEquals(utc - 250, Date.parse(s("Thu, 29 Feb 2024 13:45:30 GMT")));
        // The 5000 ms margin covers the time between the two clock readings.
        assertTrue(Math.abs(Date.now() - System.currentTimeMillis()) < 5000);
        assertTrue(Math.abs(new Date().getTime() - System.currentTimeMillis()) < 5000);
        // Missing fields default to day 1 and to zero time.
        assertEquals(new Date(2024, 0, 1, 0, 0, 0, 0).getTime(), new Date(2024, 0).getTime());
    }

    @Test
    void settersReturnTheNewTime()
    {
        Date d = new Date(0L);
        assertEquals(Date.UTC(1970, 0, 1, 5, 6, 7, 8), d.setUTCHours(5, 6, 7, 8));
        // Passing seconds and milliseconds sets them as well, so the earlier 8 ms becomes 0.
        assertEquals(Date.UTC(1970, 0, 1, 5, 9, 10), d.setUTCMinutes(9, 10, 0));
        assertEquals(Date.UTC(1970, 0, 1, 5, 9, 11), d.setUTCSeconds(11));
        assertEquals(Date.UTC(1970, 0, 1, 5, 9, 11, 12), d.setUTCMilliseconds(12));
        assertEquals(Date.UTC(1970, 0, 31, 5, 9, 11, 12), d.setUTCDate(31));
        // Day 31 stays, and the target month has 28 days in that year, so the date rolls 3 days
        // into month 2.
        assertEquals(Date.UTC(1970, 2, 3, 5, 9, 11, 12), d.setUTCMonth(1));
        assertEquals(Date.UTC(2000, 5, 15, 5, 9, 11, 12), d.setUTCFullYear(2000, 5, 15));
        assertEquals(1000L, d.setTime(1000));

        // Each local expectation is built with the local constructor, so the zone offset cancels
        // out.
        Date l = new Date(2020, 0, 1);
        assertEquals(new Date(2021, 2, 4).getTime(), l.setFullYear(2021, 2, 4));
        assertEquals(new Date(2021, 3, 4).getTime(), l.setMonth(3));
        assertEquals(new Date(2021, 3, 9).getTime(), l.setDate(9));
        assertEquals(new Date(2021, 3, 9, 7, 8).getTime(), l.setHours(7, 8));
        assertEquals(new Date(2021, 3, 9, 7, 30).getTime(), l.setMinutes(30));
        assertEquals(new Date(2021, 3, 9, 7, 30, 15, 5).getTime(), l.setSeconds(15, 5));
        assertEquals(new Date(2021, 3, 9, 7, 30, 15, 99).getTime(), l.setMilliseconds(99));
        assertEquals(7, l.getHours());
        assertEquals(30, l.getMinutes());
        assertEquals(15, l.getSeconds());
        assertEquals(99, l.getMilliseconds());
        // Locale formats vary, so only the time prefix and a contained year or minute are checked.
        assertTrue(l.toTimeString().toString().startsWith("07:30:15"));
        assertTrue(l.toLocaleString().toString().contains("2021"));
        assertTrue(l.toLocaleDateString().toString().contains("2021"));
        assertTrue(l.toLocaleTimeString().toString().contains("30"));
    }

    @Test
    void anInvalidDateStaysInvalid()
    {
        Date invalid = new Date(s("no date"));
        assertEquals("Invalid Date", invalid.toDateString().toString());
        assertTrue(Double.isNaN((Double)invalid.valueOf()));
        // For an invalid time, toJSON gives null where toISOString throws.
        assertNull(invalid.toJSON(s("")));
        assertThrows(org.mozilla.javascript.EcmaError.class, () -> invalid.toISOString());
    }
}
