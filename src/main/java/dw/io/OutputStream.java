/*
 * Adapts a java.io.OutputStream for script code; the constructor is private, so instances come
 * only from the nested Factory, and close passes through to the wrapped stream.
 */
package dw.io;

import com.demandware.core.script.capi.adapter.Adapter;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

import java.io.IOException;

/**
 * Encapsulates an output stream.
 */
public class OutputStream extends Adapter<java.io.OutputStream> {
  public static class Factory extends SimpleAdapterFactory<OutputStream, java.io.OutputStream> {
    @Override
    public OutputStream ctor(java.io.OutputStream impl) {
      return new OutputStream(impl);
    }
  }

  private OutputStream(java.io.OutputStream ostream) {
    super(ostream);
  }

  public void close() throws IOException {
    impl.close();
  }
}
