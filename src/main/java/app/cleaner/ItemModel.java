/*
 * Holds state shared by element models: enabled, visibility, size, layout rule, a click callback
 * and a dirty flag. The flag starts true, setters raise it only when a value changes, and setDirty
 * lets a caller clear it once the change has been applied.
 */
package app.cleaner;

import android.view.View;

public class ItemModel {
	protected boolean mEnabled = true;
	protected int mVisibility = View.VISIBLE;	
	protected boolean dirty = true;

	protected int width;
	protected int height;

	protected int layoutRule;
	
	protected ViewCallback clickCallback;
	
	
	public boolean isEnabled() {
		return mEnabled;
	}

	public int getVisibility() {
		return mVisibility;
	}

	public void setVisibility(int visibility) {
		if(mVisibility != visibility){
			this.mVisibility = visibility;	
			dirty = true;
		}		
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}	

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		if(this.width != width){
			this.width = width;			
			dirty = true;
		}
		
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		if(this.height != height){
			this.height = height;			
			dirty = true;
		}
		
	}
		
	public int getLayoutRule() {
		return layoutRule;
	}

	public ViewCallback getClickCallback() {
		return clickCallback;
	}
	
	
	/**
	 * Receives the clicked view; models expose it through getClickCallback.
	 */
	public static interface ViewCallback {
		public void onViewClicked(View view);
	}
}
