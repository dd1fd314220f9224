/*
 * Builds a list row with a leading icon, a black title, a gray subtitle, a multi-line gray summary
 * and an arrow by filling fixed slots of the inherited elements array. Unlike the checkable row,
 * it leaves slot 6 empty, keeps the arrow visible and does not disable the item.
 */
package app.cleaner;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class TripleTextItem extends ElementGroupModel {

    private TextElement titleModel;
    private TextElement subtitleModel;
    private TextElement summaryModel;
    private TextElement arrowModel;

    public TripleTextItem(Drawable leadingIcon, CharSequence title, CharSequence subtitle, CharSequence summary) {
        super((short) 5, 3);
        setupItems(leadingIcon, null, title, subtitle, summary);
    }

    private void setupItems(Drawable leadingIcon, Bitmap leadingBitmap,
    		CharSequence title, CharSequence subtitle, CharSequence summary) {
        // setupIcon runs first because the arrow goes to slot 7 when setupIcon filled slot 0 and
        // to slot 8 otherwise.
        setupIcon(leadingIcon, leadingBitmap);
        
        elements[1] = null;       
        
        titleModel = new TextElement(ListItemSizes.getInstance().createBlackText(title));
        elements[2] = titleModel;
        
        subtitleModel = new TextElement(ListItemSizes.getInstance().createGrayText(subtitle));
        elements[3] = subtitleModel;
        
        elements[4] = null;
        
        summaryModel = new TextElement(ListItemSizes.getInstance().createGrayTextMultiLine(summary));
        elements[5] = summaryModel;
        
        elements[6] = null;
        
        arrowModel = new TextElement(ListItemSizes.getInstance().createIconText());
        if (elements[0] != null) {
        	elements[7] = arrowModel;
        }
        else {
        	elements[8] = arrowModel;
        } 
    }

  
    
}
