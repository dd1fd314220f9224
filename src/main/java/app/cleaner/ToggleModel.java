/*
 * State of a switch element: on or off, whether it can be toggled, whether it is disabled and its
 * style, with on and off changes tracked for rebinding through the inherited dirty flag.
 */
package app.cleaner;

/**
 * Model of a switch element. Style 0 is the plain switch without labels.
 */
public class ToggleModel extends ItemModel {

	private boolean switchedOn;

	/**
	 * Defaults to true, so a new switch can be toggled.
	 */
	private boolean checkable = true;

	private boolean disabled;

	private int switchStyle;

	public boolean isSwitchedOn() {
		return switchedOn;
	}

	/**
	 * Marks the model dirty only when the state actually changes.
	 */
	public void setSwitchedOn(boolean switchedOn) {
		if (this.switchedOn != switchedOn) {
			this.switchedOn = switchedOn;
			// dirty is inherited from ItemModel; the binder reapplies the model while it is set.
			dirty = true;
		}
	}

	public boolean isCheckable() {
		return checkable;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public int getSwitchStyle() {
		return switchStyle;
	}
}
