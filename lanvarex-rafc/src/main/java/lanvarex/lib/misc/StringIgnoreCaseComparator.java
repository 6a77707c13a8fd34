/*
 * Orders strings with String.compareToIgnoreCase, so strings that differ only in letter case
 * compare as equal.
 */
package lanvarex.lib.misc;

import java.util.Comparator;

public class StringIgnoreCaseComparator implements Comparator<String> {
  @Override
  public int compare(String first, String second) {
    return first.compareToIgnoreCase(second);
  }
}
