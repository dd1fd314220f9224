package app.cleaner;

/**
 * Unchecked exception carrying a message.
 */
public class UiException extends RuntimeException {

	/**
	 * Unchecked, so callers need not declare or catch it.
	 */
	public UiException(String msg) {
		super(msg);
	}
}
