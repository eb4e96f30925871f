/*
 * Checks the Reader binding over a string and over a factory-wrapped byte stream in a chosen
 * encoding, and that requests past size limits throw IllegalStateException.
 */
package dw.io;

import static org.junit.jupiter.api.Assertions.*;

import dw.ApiTest;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class ReaderTest extends ApiTest
{
    private static Reader reader(String text)
    {
        return engine.resolve(new Reader(text));
    }

    private static InputStream stream(byte[] bytes)
    {
        return bean(InputStream.Factory.class).wrap(new ByteArrayInputStream(bytes));
    }

    @Test
    void readsAString() throws Exception
    {
        Reader r = reader("abcdefg\nline 2\nline 3");
        // Reads are consumed in order: a, then bc, then de; skip drops f, so readLine gives the
        // rest of the first line.
        assertEquals("a", r.read());
        assertEquals("bc", r.readN(2));
        assertEquals("de", r.read(2));
        assertTrue(r.ready());
        r.skip(1);
        assertEquals("g", r.readLine());
        // getLines returns only the remaining lines, and join with no argument uses a comma.
        assertEquals("line 2,line 3", r.getLines().join());
        // Once the input is used up, read and readN give null.
        assertNull(r.read());
        assertNull(r.readN(3));
        r.close();
        assertEquals("x\ny", reader("x\ny").getString());
    }

    @Test
    void readsAnInputStreamInItsEncoding() throws Exception
    {
        String text = "Grüße\nÄpfel";
        assertEquals(text, engine.resolve(new Reader(stream(text.getBytes(StandardCharsets.UTF_8)))).getString());
        // The same text encoded as ISO-8859-1 reads back correctly only when that encoding is
        // named.
        Reader latin = engine.resolve(new Reader(stream(text.getBytes(StandardCharsets.ISO_8859_1)), "ISO-8859-1"));
        assertEquals("Grüße", latin.readLine());
        assertEquals("Äpfel", latin.getLines().get(0));
        InputStream closed = stream(new byte[0]);
        closed.close();
    }

    @Test
    void quotasStopReadsPastTheirLimit()
    {
        // The request fails even on a one-character input, so the limit applies to the requested
        // count, not to the characters available.
        assertThrows(IllegalStateException.class, () -> reader("a").readN(1048577));
        assertThrows(IllegalStateException.class, () -> reader("a").read(1048577));
        assertThrows(IllegalStateException.class, () -> reader("a".repeat(1048577)).getString());
        assertThrows(IllegalStateException.class, () -> reader("\n".repeat(10001)).getLines());
    }
}
