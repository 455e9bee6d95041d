/*
 * Checked exception that can carry an LMessage; built without one, getLMessage returns null.
 */
package ch.cern.light.common;

public class LIGHTException extends Exception {

        /** The message of the exception */
   private LMessage message;
   
   public LMessage getLMessage() { return message; }
   
   public LIGHTException(LMessage message) {
      super();
      this.message = message;
   }
   
   public LIGHTException() {
      super();
   }
}
