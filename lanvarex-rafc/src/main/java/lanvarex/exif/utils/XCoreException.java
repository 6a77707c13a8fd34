package lanvarex.exif.utils;

/**
 * Exception class for core components. The messages of all causes are retrieved by
 * <code>getDetails()</code>.
 *
 */
public class XCoreException extends Exception {

  public XCoreException() {
    super();
  }

  public XCoreException(String message) {
    super(message);
  }

  /**
   * The cause string is wrapped in a nested XCoreException, so getDetails reports it as the first
   * line.
   */
  public XCoreException(String message, String cause) {
    super(message, new XCoreException(cause));
  }

  public XCoreException(Throwable cause) {
    super(cause);
  }

  public XCoreException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Returns the messages of the chain of causes of this exception, one per line.
   * 
   * @return messages of all causes
   */
  public String getDetails() {
    // Walks the cause chain starting below this exception, so this exception's own message is
    // never included and a chain with no cause gives an empty string.
    StringBuilder stringBuilder = new StringBuilder();
    Throwable tw = null;
    Throwable error = this;
    while ((tw = error.getCause()) != null) {
      stringBuilder.append(tw.getMessage());
      stringBuilder.append("\n");
      error = tw;
    }
    return stringBuilder.toString();
  }
}
