package lanvarex.exif.misc;

/**
 * This interface specifies methods to execute task in single thread with a success flag.
 */
public interface ITaskListener {

  /**
   * Calls after processing task without success.
   */
  void failure(Exception ex);

  /**
   * Calls after processing task with success.
   */
  void success();
}
