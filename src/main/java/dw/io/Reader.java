package dw.io;

import com.demandware.core.quota.Quota;
import com.demandware.core.script.capi.adapter.Adapter;
import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

import dw.util.List;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.LineIterator;
import org.apache.commons.io.output.StringBuilderWriter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * Reads character streams.
 */
public class Reader<T extends java.io.Reader, F extends Reader.AbstractFactory<?, ?>> extends Adapter2<T, F> {

  /**
   * Base for reader factories. getLines uses the injected list factory to wrap its result.
   */
  public static abstract class AbstractFactory<T extends Adapter<S>, S> extends SimpleAdapterFactory<T, S> {

    @Autowired
    private dw.util.List.Factory listFactory;

    public dw.util.List.Factory getListFactory() {
      return listFactory;
    }
  }

  public static class Factory extends AbstractFactory<Reader<java.io.Reader, Factory>, java.io.Reader> {
    @Override
    public Reader<java.io.Reader, Factory> ctor(java.io.Reader readerImpl) {
      return new Reader<java.io.Reader, Factory>(this, readerImpl);
    }
  }

  /**
   * Separate quotas cap the number of lines, the length of a single read, and the total getString
   * length.
   */
  private static Quota getLinesQuota = Quota.get("api.dw.io.Reader.getLines().size");
  private static Quota readQuota = Quota.get("api.dw.io.Reader.read().length");
  private static Quota getStringQuota = Quota.get("api.dw.io.Reader.getString().length");

  protected Reader(F factory, T readerImpl) {
    super(factory, readerImpl);
  }

  /**
   * Create a reader over a string.
   */
  public Reader(String str) {
    // Built without a factory. __resolveFactory later takes it from the application context.
    super(null, new StringReader(str));
  }

  /**
   * Create a reader over an input stream, denoting a character encoding UTF-8.
   */
  public Reader(InputStream stream) throws UnsupportedEncodingException {
    super(null, new InputStreamReader(stream.__impl(), "UTF-8"));
  }

  /**
   * Create a reader over an input stream, denoting a character encoding.
   */
  public Reader(InputStream stream, String encoding) throws UnsupportedEncodingException {
    super(null, new InputStreamReader(stream.__impl(), encoding));
  }

  @Override
  public void __resolveFactory(ApplicationContext ctx) {
    // Always the plain Reader factory, whatever F the instance was declared with.
    factory = (F) ctx.getBean(Factory.class);
  }

  /**
   * Returns the next character in this stream as a String object, or null if the end of the stream has been reached.
   */
  public String read() throws IOException {
    int i = impl.read();
    if (i >= 0) {
      // impl.read() yields one UTF-16 unit, so a supplementary character takes two calls.
      return Character.toString((char) i);
    } else {
      return null;
    }
  }

  /**
   * @Deprecated use readN which correctly returns null on end of stream
   * @throws NegativeArraySizeException
   *           if argument length is negative
   * @throws OutOfMemoryError
   *           if failed to allocate space for input array
   */
  @Deprecated
  public String read(int countChars) throws IOException {
    // The quota check runs before the buffer of countChars is allocated.
    readQuota.check(countChars);
    char chars[] = new char[countChars];

    int length = impl.read(chars);

    return new String(chars, 0, length);
  }

  /**
   * Returns a string of up to "length" characters. If end of stream is reached: If no characters could be read, null is returned. Only characters available will be returned. No padding occurs.
   * 
   * @throws NegativeArraySizeException
   *           if argument length is negative
   * @throws OutOfMemoryError
   *           if failed to allocate space for input array
   */
  public String readN(int countChars) throws IOException {
    readQuota.check(countChars);
    char chars[] = new char[countChars];

    int length = impl.read(chars);
    // -1 means end of stream. A length of 0 occurs only when countChars is 0 and gives an empty
    // string.
    if (length >= 0) {
      return new String(chars, 0, length);
    } else {
      return null;
    }
  }

  /**
   * Returns true if the next read() is guaranteed not to block for input.
   */
  public boolean ready() throws IOException {
    return impl.ready();
  }

  /**
   * Skips (discards) the next "n" characters in this stream.
   */
  public void skip(long n) throws IOException {
    impl.skip(n);
  }

  public String getString() throws IOException {

    final int bufferSize = 4096;
    // For example, with 1 MiB of characters the check fires about 10 times.
    final int quotaCheckInterval = 100 * 1024; // quota is checked only after every 100 KiB read
    try (StringBuilderWriter sb = new StringBuilderWriter()) {
      char[] cbuf = new char[bufferSize];
      int n;
      int sum = 0;
      int currentSize = 0;
      while (-1 != (n = impl.read(cbuf))) {
        sb.write(cbuf, 0, n);
        sum += n;
        currentSize += n;
        if (currentSize >= quotaCheckInterval) {
          // sum is the running total, so each check sees everything read so far, not just the last
          // interval.
          getStringQuota.check(sum);
          currentSize = 0;
        }
      }
      String s = sb.toString();
      // This final check covers input shorter than one interval and any tail after the last check.
      getStringQuota.check(s.length());
      return s;
    }
  }

  /**
   * Reads all lines from this reader and returns them as a list (of class {@link List}). Callers are responsible to close the Reader when finished.
   */
  public dw.util.List getLines() throws IOException {
    ArrayList<String> lines = new ArrayList<>();
    LineIterator lineIterator = IOUtils.lineIterator(impl);
    while (lineIterator.hasNext()) {
      lines.add(lineIterator.nextLine());
      // Checked after every line, against the count collected so far.
      getLinesQuota.check(lines.size());
    }
    // Needs the factory. Instances from the public constructors only get one through
    // __resolveFactory.
    return __factory().getListFactory().wrap(lines);
  }

  /**
   * Reads a line of text from this reader.
   */
  public String readLine() throws IOException {
    return getLineNumberReader().readLine();
  }

  private LineNumberReader lineNumberReader;

  /**
   * Created on the first readLine and then kept. From then on every read goes through it.
   */
  protected LineNumberReader getLineNumberReader() {
    if (lineNumberReader == null) {
      lineNumberReader = new LineNumberReader(impl);
      impl = (T) lineNumberReader; // later reads must see what the line reader has buffered
    }
    return lineNumberReader;
  }

  /**
   * Closes this reader.
   */
  public void close() throws IOException {
    impl.close();
  }
}
