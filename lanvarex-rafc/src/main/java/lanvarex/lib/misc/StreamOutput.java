/*
 * Collects the bytes written to it until a newline and passes each finished line, decoded as
 * UTF-8, to the listener's println. close passes on any pending partial line. With a null
 * listener, every write is dropped.
 */
package lanvarex.lib.misc;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * Utility to route all characters written to a OutputStream to a IOutputListener.
 */
public class StreamOutput extends OutputStream {
  /**
   * Constructor.
   * 
   * @param listener Destination of output.
   */
  public StreamOutput(IOutputListener listener) {
    _listener = listener;
  }

  @Override
  public void close() throws IOException {
    if (_buffer != null && _listener != null) {
      printBuffer();
    }
  }

  @Override
  public void flush() throws IOException {
    // Currently not supported.
  }

  @Override
  public void write(int value) throws IOException {
    if (_listener != null) {
      // A newline that arrives while a buffer exists ends the current line and is not included in
      // the text passed on.
      if (value == '\n' && _buffer != null) {
        printBuffer();
      } else {
        if (_buffer == null) {
          _buffer = new ArrayList<Byte>();
        }
        // Only the low eight bits of value are kept, as OutputStream.write(int) specifies.
        _buffer.add(Byte.valueOf((byte) value));
      }
    }
  }

  @Override
  public void write(byte[] b, int off, int len) throws IOException {
    if (_listener != null) {
      for (int i = off; i < off + len; ++i) {
        // Each byte goes through write(int), so newlines inside the array split lines just as
        // single-byte writes do.
        write(b[i]);
      }
    }
  }

  private void printBuffer() throws IOException {
    try {
      int len = _buffer.size();
      byte[] buf = new byte[len];
      for (int i = 0; i < len; ++i) {
        buf[i] = _buffer.get(i);
      }
      // Decoding waits for a whole line, so a multi-byte UTF-8 character split across write calls
      // still decodes correctly.
      String text = new String(buf, "UTF-8");
      // Clearing the buffer before println makes the next byte start a fresh line.
      _buffer = null;

      _listener.println(text);
    } catch (UnsupportedEncodingException ex) {
      throw new IOException(ex);
    }
  }

  private List<Byte> _buffer = null;
  private final IOutputListener _listener;
}
