/*
 * Checks Writer over a factory-wrapped OutputStream, in UTF-8 without an encoding argument and in
 * ISO-8859-1 when it is named, and checks PrintWriter over a Java PrintWriter, including that each
 * wrapper's __factory is the factory bean.
 */
package dw.io;

import static org.junit.jupiter.api.Assertions.*;

import dw.ApiTest;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class WriterTest extends ApiTest
{
    @Test
    void writesToAnOutputStreamInItsEncoding() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStream out = bean(OutputStream.Factory.class).wrap(bytes);
        Writer<?, ?> w = engine.resolve(new Writer<>(out));
        w.write("Grüße ");
        // Writes 3 characters from offset 2, which is 234.
        w.write("0123456789", 2, 3);
        // Flushing before the bytes are read lets buffered text reach the byte stream.
        w.flush();
        assertEquals("Grüße 234", bytes.toString(StandardCharsets.UTF_8));
        w.close();
        out.close();
        assertSame(bean(Writer.Factory.class), w.__factory());

        ByteArrayOutputStream latin = new ByteArrayOutputStream();
        Writer<?, ?> l = new Writer<>(bean(OutputStream.Factory.class).wrap(latin), "ISO-8859-1");
        l.write("Ä");
        l.close();
        // In ISO-8859-1, Ä is the single byte 0xC4; close writes out the buffered text.
        assertArrayEquals(new byte[] {(byte)0xC4}, latin.toByteArray());
    }

    @Test
    void printWriterPrintsLines()
    {
        StringWriter text = new StringWriter();
        PrintWriter p = engine.resolve(bean(PrintWriter.Factory.class).wrap(new java.io.PrintWriter(text)));
        p.print("a");
        p.println("b");
        p.println();
        // println appends the platform line separator, and println with no argument writes only
        // the separator.
        assertEquals("ab" + System.lineSeparator() + System.lineSeparator(), text.toString());
        assertSame(bean(PrintWriter.Factory.class), p.__factory());
    }
}
