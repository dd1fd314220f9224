/*
 * Creates QTextView labels from style names, with two fixed styles for disabled buttons.
 */
package app.cleaner;

import android.widget.TextView;

import com.tencent.uilib.components.QTextView;

/**
 * Text views with a StyleIdLookup style, created on the application context from UiHelper.init.
 */
public class StyledViewFactory {

	/**
	 * Throws for a style name that StyleIdLookup does not know.
	 */
	public static TextView createStyledTextView(String styleName) {
		// Each call creates a new view, which the caller adds to its own layout.
		return new QTextView(UiHelper.getAppContext(), styleName);
	}

	/**
	 * Label of a disabled small button: small size, silver text.
	 */
	public static TextView createDisabledTextView() {
		return createStyledTextView("d_silver");
	}

	/**
	 * Label of a disabled large button.
	 */
	public static TextView createLargeDisabledTextView() {
		return createStyledTextView("c_silver");
	}
}
