/*
 * Row with a leading icon, three texts and a switch, assembled by filling ElementGroupModel's
 * slots in the constructor.
 */
package app.cleaner;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Item type 4. Same slot layout as CheckableTextItem, with a switch in slot 6. The row stays
 * enabled, so a tap on it reaches the click listener as well as a tap on the switch.
 */
public class SwitchItem extends ElementGroupModel {

    public SwitchItem(Drawable leadingIcon, CharSequence title, CharSequence subtitle,
                      CharSequence summary, boolean switchedOn) {
        // 3 is the ImageModel size type that setupIcon gives the leading icon.
        super((short) 4, 3);
        // With a null icon slot 0 stays empty, which moves the hidden text to slot 8 below.
        setupIcon(leadingIcon, null);

        elements[2] = new TextElement(ListItemSizes.getInstance().createBlackText(title));
        elements[3] = new TextElement(ListItemSizes.getInstance().createGrayText(subtitle));
        elements[5] = new TextElement(ListItemSizes.getInstance().createGrayTextMultiLine(summary));

        ToggleModel toggleModel = new ToggleModel();
        // A new model starts off, so only true changes the state and marks it dirty.
        toggleModel.setSwitchedOn(switchedOn);
        elements[6] = new ToggleElement(toggleModel);

        TextElement arrowModel = new TextElement(ListItemSizes.getInstance().createIconText());
        // INVISIBLE rather than GONE, so the element still takes its space in the row.
        arrowModel.getModel().setVisibility(View.INVISIBLE);
        // Slot 7 when there is an icon, slot 8 when not; e.g. new SwitchItem(null, ...) puts it in
        // 8.
        elements[elements[0] != null ? 7 : 8] = arrowModel;
    }
}
