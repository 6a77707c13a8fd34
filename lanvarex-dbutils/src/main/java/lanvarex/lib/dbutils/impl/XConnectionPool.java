/*
 * Checked exception for pool failures, thrown by releaseConnection when returning a connection to
 * the queue fails.
 */
package lanvarex.lib.dbutils.impl;

public class XConnectionPool extends Exception {

   public XConnectionPool() {
   }

   public XConnectionPool(String msg) {
      super(msg);
   }

   public XConnectionPool(String msg, Throwable e) {
      super(msg, e);
   }

}
