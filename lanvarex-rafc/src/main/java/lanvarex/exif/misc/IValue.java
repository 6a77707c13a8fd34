package lanvarex.exif.misc;

/**
 * Small interface to specify a simple getter pattern for handling values.
 *
 * @param <T> type of value
 */
public interface IValue<T> {

  /**
   * Getter for value.
   *
   * @return value
   */
  T getValue();
}
