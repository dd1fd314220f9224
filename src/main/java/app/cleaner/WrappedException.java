/*
 * Lets a checked exception travel as an unchecked one, keeping it as the cause.
 */
package app.cleaner;

public class WrappedException extends RuntimeException {
  public WrappedException(Exception cause)
  {
    super(cause);
  }
}
