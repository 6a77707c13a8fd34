package lanvarex.exif.misc;

/**
 * This interface specifies methods to execute task in single thread with a success flag.
 * 
 * @param <O> result type
 */
public interface ITaskOListener<O> {

  /**
   * Calls after processing task without success.
   */
  void failure(Exception ex);

  /**
   * Calls after processing task with success.
   */
  void success(O result);
}
