package lanvarex.exif.misc;

/**
 * Interface to communicate information asynchronously that requires an object.
 * 
 * @param <T> type of returned object
 */
public interface IObjListener<T> {

  /**
   * This method is call asynchronously after executing a task.
   * 
   * @param result result of the task
   */
  void notifyPerformed(T result);
}
