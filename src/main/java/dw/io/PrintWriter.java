package dw.io;

import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Instances are created only through the {@link Factory}.
 */
public class PrintWriter extends Writer<java.io.PrintWriter, PrintWriter.Factory> {

  /**
   * ctor passes the factory to each instance, so a PrintWriter never starts without one.
   */
  public static class Factory extends SimpleAdapterFactory<PrintWriter, java.io.PrintWriter> {
    @Override
    public PrintWriter ctor(java.io.PrintWriter writerImpl) {
      return new PrintWriter(this, writerImpl);
    }
  }

  private PrintWriter(Factory factory, java.io.PrintWriter writerImpl) {
    super(factory, writerImpl);
  }

  /**
   * Prints a string.
   */
  public void print(String str) {
    // java.io.PrintWriter never throws IOException here. Write errors are only recorded on the
    // wrapped writer.
    impl.print(str);
  }

  /**
   * Prints a string and then terminates the current line.
   */
  public void println(String str) {
    impl.println(str);
  }

  public void println() {
    impl.println();
  }

}
