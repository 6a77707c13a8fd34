package lanvarex.exif.misc;

/**
 * Interface to communicate information asynchronously without any parameter.
 */
public interface IListener {

  /**
   * It worked.
   */
  void notifyPerformed();
}
