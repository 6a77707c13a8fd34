package lanvarex.exif.misc;

/**
 * Self explanatory.
 */
public interface ISubject {

  /** Self explantory. */
  void addListener(IListener ltn);

  /** Self explantory. */
  void removeListener(IListener ltn);
}
