/*
 * Host side of the dialog contract; DialogLifecycle is the dialog side that the host closes.
 */
package app.cleaner;

/**
 * A context that keeps track of the dialogs created on it and shows them only while it runs.
 */
public interface DialogHostContext {

	void attachDialog(DialogLifecycle dialog);

	void registerDialog(WindowDialog dialog);

	boolean isRunning();
}
