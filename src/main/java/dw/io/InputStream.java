/*
 * Adapts a java.io.InputStream for script code; the constructor is private, so instances come only
 * from the nested Factory, and close passes through to the wrapped stream.
 */
package dw.io;

import com.demandware.core.script.capi.adapter.Adapter;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

import java.io.IOException;

/**
 * Encapsulates an input stream.
 */
public class InputStream extends Adapter<java.io.InputStream> {
  public static class Factory extends SimpleAdapterFactory<InputStream, java.io.InputStream> {
    @Override
    public InputStream ctor(java.io.InputStream istream) {
      return new InputStream(istream);
    }
  }

  private InputStream(java.io.InputStream iobj) {
    super(iobj);
  }

  public void close() throws IOException {
    impl.close();
  }
}
