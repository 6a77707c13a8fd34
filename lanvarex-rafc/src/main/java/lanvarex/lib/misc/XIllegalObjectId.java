/*
 * An unchecked exception, a subclass of IllegalArgumentException, whose constructors pass an
 * optional message and cause straight to the superclass.
 */
package lanvarex.lib.misc;

public class XIllegalObjectId extends IllegalArgumentException {
  public XIllegalObjectId() {
  }

  public XIllegalObjectId(String detailMessage) {
    super(detailMessage);
  }

  public XIllegalObjectId(String detailMessage, Throwable throwable) {
    super(detailMessage, throwable);
  }

  private static final long serialVersionUID = 1L;
}
