/*
 * Builds a list row with a leading icon, a black title, a gray subtitle, a multi-line gray
 * summary, a checkbox and a hidden arrow by filling fixed slots of the inherited elements array.
 * The checkbox wraps a CheckModel seeded with the constructor's checked value. isChecked reads
 * that same model back, so it reflects any later change made through it.
 */
package app.cleaner;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

public class CheckableTextItem extends ElementGroupModel {

	private TextElement titleModel;
    private TextElement subtitleModel;
    private TextElement summaryModel;
    private TextElement arrowModel;
    private CheckBoxElement checkModel;

    public CheckableTextItem(Drawable leadingIcon, CharSequence title, CharSequence subtitle,
							 CharSequence summary, boolean checked) {
        super((short) 3, 3);
        setupItems(leadingIcon, null, title, subtitle, summary, checked);
    }


    private void setupItems(Drawable leadingIcon, Bitmap leadingBitmap,
							CharSequence title, CharSequence subtitle,
							CharSequence summary, boolean checked) {
        // setupIcon has to run first, because the arrow's slot below depends on whether it filled
        // slot 0.
        setupIcon(leadingIcon, leadingBitmap);
        
        elements[1] = null;       
        
        titleModel = new TextElement(ListItemSizes.getInstance().createBlackText(title));
        elements[2] = titleModel;
        
        subtitleModel = new TextElement(ListItemSizes.getInstance().createGrayText(subtitle));
        elements[3] = subtitleModel;  
        
        elements[4] = null;
        
        summaryModel = new TextElement(ListItemSizes.getInstance().createGrayTextMultiLine(summary));
        elements[5] = summaryModel;  
        
        
        CheckModel checkModel = new CheckModel();
		checkModel.setChecked(checked);
		this.checkModel = new CheckBoxElement(checkModel);
        elements[6] = this.checkModel;
        
        
        arrowModel = new TextElement(ListItemSizes.getInstance().createIconText());
        // The arrow is made INVISIBLE rather than left out, so it still takes slot 7 or 8.
        arrowModel.getModel().setVisibility(View.INVISIBLE);
        if (elements[0] != null) {
        	elements[7] = arrowModel;
        }
        else {
        	elements[8] = arrowModel;
        } 
        
        // Every row built here starts out disabled.
        setEnabled(false);
    }
    
    public boolean isChecked(){
    	return checkModel.getModel().isChecked();
    }
}
