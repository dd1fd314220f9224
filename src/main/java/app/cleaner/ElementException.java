/*
 * Unchecked exception that carries only a detail message.
 */
package app.cleaner;

public class ElementException extends RuntimeException {

    public ElementException(final String detail) {
        super(detail);
    }
}
