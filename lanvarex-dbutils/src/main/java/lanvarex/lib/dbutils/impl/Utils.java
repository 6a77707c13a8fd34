/*
 * Holds static string helpers; truncate cuts a string to at most maxLen characters, e.g. ('hello',
 * 2) gives 'he', and leaves null as null.
 */
package lanvarex.lib.dbutils.impl;

class Utils {

   private Utils() {
   }

   static String truncate(String s, int maxLen) {
      if (maxLen < 0) {
         throw new IllegalArgumentException("Negative string length.");
      }
      if (s != null && s.length() > maxLen) {
         return s.substring(0, maxLen);
      } else {
         return s;
      }
   }

}
