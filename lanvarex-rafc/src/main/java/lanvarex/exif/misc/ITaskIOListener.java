package lanvarex.exif.misc;

/**
 * This interface specifies callback methods for processing a task asynchronously with or
 * without success flag, pass an input object, and returns an object as result to main
 * thread.
 * 
 * @param <I> type of input parameter which passed to task
 * @param <O> type of result which is returned by task
 */
public interface ITaskIOListener<I, O> {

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
   * @param input  input parameter which passed to task
   * @param result result of processed task
   */
  void success(I input, O result);

}
