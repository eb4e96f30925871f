/*
 * Adapts a java.io.Writer for script code and forwards write, flush and close to the wrapped
 * writer. Instances made by a factory get that factory at construction. The public stream
 * constructors pass null instead and rely on __resolveFactory to fill it in later from the Spring
 * context.
 */
package dw.io;

import com.demandware.core.script.capi.adapter.APIFactory;
import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import org.springframework.context.ApplicationContext;

/**
 * Writes to a character stream.
 */
public class Writer<T extends java.io.Writer, F extends APIFactory> extends Adapter2<T, F> {
  public static class Factory extends SimpleAdapterFactory<Writer<java.io.Writer, Factory>, java.io.Writer> {
    @Override
    public Writer<java.io.Writer, Factory> ctor(java.io.Writer writerImpl) {
      return new Writer<java.io.Writer, Factory>(this, writerImpl);
    }
  }

  protected Writer(F factory, T writerImpl) {
    super(factory, writerImpl);
  }

  public Writer(OutputStream out) throws UnsupportedEncodingException {
    // Encodes with UTF-8 when no encoding is given.
    this(null, (T) new OutputStreamWriter(out.__impl(), "UTF-8"));
  }

  /**
   * An encoding name the JVM does not know makes OutputStreamWriter throw
   * UnsupportedEncodingException.
   */
  public Writer(OutputStream out, String encoding) throws UnsupportedEncodingException {
    this(null, (T) new OutputStreamWriter(out.__impl(), encoding));
  }

  @Override
  public void __resolveFactory(ApplicationContext ctx) {
    // Only an exact Writer takes the Writer Factory bean; subclasses such as PrintWriter use the
    // inherited resolution, so they never receive a factory built for another type.
    if (getClass().equals(Writer.class))
      factory = (F) ctx.getBean(Factory.class);
    else
      super.__resolveFactory(ctx);
  }

  /**
   * Writes a string to this writer.
   */
  public void write(String str) throws IOException {
    impl.write(str);

  }

  /**
   * Writes a portion of a string "str" to this writer.
   */
  public void write(String str, int offset, int length) throws IOException {
    impl.write(str, offset, length);

  }

  /**
   * Flushes this writer.
   */
  public void flush() throws IOException {
    impl.flush();

  }

  /**
   * Closes this writer.
   */
  public void close() throws IOException {
    impl.close();

  }
}
