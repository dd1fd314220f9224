package app.cleaner;

/**
 * A dialog that its host context can close.
 */
public interface DialogLifecycle {

	/**
	 * Dismisses at once, on the calling thread.
	 */
	void onHostDismiss();
}
