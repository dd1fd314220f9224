/*
 * Keeps a checked flag on top of ItemModel; setChecked marks the model dirty only when the value
 * actually changes, and checkable stays true.
 */
package app.cleaner;

public class CheckModel extends ItemModel {

	private boolean checked;
	
	private boolean checkable = true;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        if(this.checked != checked){
        	this.checked = checked;	
        	dirty = true;
        }		
    }

    public boolean isCheckable() {
        return checkable;
    }
    
}
