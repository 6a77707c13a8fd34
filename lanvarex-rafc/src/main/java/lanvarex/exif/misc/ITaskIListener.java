package lanvarex.exif.misc;

/**
 * This interface specifies callback methods for processing a task asynchronously with an
 * success flag, and pass an object.
 * 
 * @param <I> type of input parameter which passed to task
 */
public interface ITaskIListener<I> {
  
  /**
   * Calls after processing task without success.
   * 
   * @param input input parameter which passed to task
   * @param ex    exception
   */
  void failure(I input, Exception ex);

  /**
   * Calls after processing task with success.
   * 
   * @param input input parameter which passed to task
   */
  void success(I input);
}
