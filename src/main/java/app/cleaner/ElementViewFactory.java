/*
 * Builds the row view for an ElementGroupModel and binds that model's element binders into it.
 * ElementLayout has nine slots, and each create...View override calls createSlotView.
 * createSlotView picks a widget class from the binder's type code and gives the widget a composed
 * id. When the binder is clickable it also adds a listener that forwards to the model's element
 * click listener. bindModel later pairs binders with views by index, and each binder updates its
 * own view. Each slot's layout params come from its binder's ItemModel, where a size of zero means
 * wrap content.
 */
package app.cleaner;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.uilib.components.QButton;
import com.tencent.uilib.components.QTextView;

public class ElementViewFactory {

    public static View createView(Context context, ListItem item) {
        View view = null;

        // A null item yields a null view; any model type other than ElementGroupModel throws.
        if (item == null) {
            return view;
        }

        if (item instanceof ElementGroupModel) {
            view = new ElementLayout(context, (ElementGroupModel) item);
        } else {
            throw new RuntimeException("Need QElementItemModel:" + item.getClass().getName());
        }

        return view;
    }

    /**
     * Row layout that makes one widget per non-empty slot from its binder's type code, then binds
     * items of the same type into those widgets.
     */
    static class ElementLayout extends AbsRelativeListItem<ElementGroupModel> {

        /**
         * Captured at construction because the slot widgets were chosen from this item's binders.
         */
        private final int itemType;
        protected View[] views;

        public ElementLayout(Context context, ElementGroupModel item) {
            super(context, item);
            this.itemType = item.getItemType();
        }

        @Override
        protected void bindModel(ElementGroupModel item) {
            // Binding runs only for an item of the same type, because each binder casts its view
            // to a fixed class (CheckBoxElement expects a CheckBoxView); an item of another type
            // leaves the views untouched.
            if (itemType == item.getItemType()) {
                ElementBinder[] slots = item.getElements();
                // Index i pairs binder i with views[i]; a null binder, or a slot whose view was
                // never created, is skipped.
                for (int i = 0; i < slots.length; i++) {
                    ElementBinder slot = slots[i];
                    if (slot != null) {
                        View view = views[i];
                        if (view != null) {
                            slot.bindView(view);
                        }
                    }
                }
            }
        }

        @Override
        protected void layoutChildren(Context context) {
            // Nine slots, indexes 0 to 8. The create...View overrides store their widgets here, so
            // the array must exist before the superclass layout step runs.
            views = new View[9];
            super.layoutChildren(context);
        }


        @Override
        protected View createLeadingView() {
            // Every slot passes slot + 1 as the low part of its view id, so slot 0 uses 1.
            views[0] = createSlotView(0, 1);
            return views[0];
        }

        @Override
        protected View createPrimaryView() {
            views[1] = createSlotView(1, 2);
            return views[1];
        }

        @Override
        protected View createTextContainerView() {
            views[2] = createSlotView(2, 3);
            return views[2];
        }

        @Override
        protected View createSubtitleView() {
            views[3] = createSlotView(3, 4);
            return views[3];
        }

        @Override
        protected View createExtraView() {
            views[4] = createSlotView(4, 5);
            return views[4];
        }

        @Override
        protected View createTrailingView() {
            views[5] = createSlotView(5, 6);
            return views[5];
        }

        @Override
        protected View createCustomView() {
            views[6] = createSlotView(6, 7);
            return views[6];
        }

        @Override
        protected View createBadgeView() {
            views[7] = createSlotView(7, 8);
            return views[7];
        }

        @Override
        protected View createCornerBadgeView() {
            views[8] = createSlotView(8, 9);
            return views[8];
        }

        /**
         * Returns null when the slot has no binder or its type code is not handled, so that slot
         * stays empty.
         */
        private View createSlotView(int slot, int id) {
            View view = null;
            ElementBinder holder = item.getElements()[slot];
            if (holder == null) {
                return view;
            }

            // Type codes match the binder constructors: 1 text, 3 image, 4 toggle, 5 check box.
            // Codes 2, 6, 7, 8 and 9 select a button, progress bar, star rating, radio button and
            // loading spinner.
            switch (holder.type) {
                case 3:
                    ImageView imageView = new ImageView(getContext());
                    view = imageView;
                    // An id combines a fixed 0x60000000 prefix, a per-widget nibble in bits 12 to
                    // 15 and the slot id, so an image in slot 0 gets 0x60003001.
                    view.setId(0x60000000 | 0x00003000 | id);

                    if (holder.isClickable()) {
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.getOnElementClickListener() != null) {
                                    // The listener is read at click time, so one set after the
                                    // view was created is still used; getSlotId turns the slot
                                    // index into the reported id.
                                    item.getOnElementClickListener().onElementClick(item, getSlotId(slot));
                                }
                            }
                        });
                    }
                    break;
                case 2:
                    QButton button = new QButton(getContext());
                    view = button;
                    view.setId(0x60000000 | 0x00002000 | id);

                    if (holder.isClickable()) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.getOnElementClickListener() != null) {
                                    item.getOnElementClickListener().onElementClick(item, getSlotId(slot));
                                }
                            }
                        });
                    }
                    break;
                case 5:
                    final CheckBoxView checkBox = new CheckBoxView(getContext());
                    view = checkBox;
                    // Example: a check box in slot 5 gets 0x60000000 | 0x5000 | 6 = 0x60005006.
                    view.setId(0x60000000 | 0x00005000 | id);

                    if (holder.isClickable()) {
                        checkBox.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The binder is fetched from the current item at click time, so a
                                // rebound item updates its own model; the cast relies on this slot
                                // still holding a CheckBoxElement.
                                CheckModel checkModel = ((CheckBoxElement) item.getElements()[slot]).getModel();
                                // Only a checkable model takes the widget's new checked state; the
                                // click listener is notified either way.
                                if (checkModel.isCheckable()) {
                                    checkModel.setChecked(checkBox.isChecked());
                                }
                                if (item.getOnElementClickListener() != null) {
                                    item.getOnElementClickListener().onElementClick(item, getSlotId(slot));
                                }
                            }
                        });
                    }
                    break;
                case 4:
                    // The switch style is read from the toggle model once, at creation; later
                    // binds do not change it.
                    final SwitchButton toggle = new SwitchButton(getContext(), ((ToggleElement) holder).getModel().getSwitchStyle());
                    view = toggle;
                    view.setId(0x60000000 | 0x00004000 | id);

                    if (holder.isClickable()) {
                        toggle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same pattern as the check box: the current item's model receives
                                // the switch state only when it is checkable.
                                ToggleModel toggleModel = ((ToggleElement) item.getElements()[slot]).getModel();
                                if (toggleModel.isCheckable()) {
                                    toggleModel.setSwitchedOn(toggle.isChecked());
                                }
                                if (item.getOnElementClickListener() != null) {
                                    item.getOnElementClickListener().onElementClick(item, getSlotId(slot));
                                }
                            }
                        });
                    }
                    break;

                case 8:
                    final RadioSelectorButton radioButton = new RadioSelectorButton(getContext());
                    view = radioButton;
                    // The id nibble here is 6 although the type code is 8; progress bar and star
                    // rating likewise use 7 and 8, so the nibble does not always equal the type
                    // code.
                    view.setId(0x60000000 | 0x00006000 | id);

                    if (holder.isClickable()) {
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.getOnElementClickListener() != null) {
                                    item.getOnElementClickListener().onElementClick(item, getSlotId(slot));
                                }
                            }
                        });
                    }
                    break;

                case 6:
                    final ProgressTextBar progressBar = new ProgressTextBar(getContext());
                    view = progressBar;
                    view.setId(0x60000000 | 0x00007000 | id);
                    if (holder.isClickable()) {
                        progressBar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.getOnElementClickListener() != null) {
                                    item.getOnElementClickListener().onElementClick(item, getSlotId(slot));
                                }
                            }
                        });
                    }
                    break;
                case 7:
                    final StarRatingView starRating = new StarRatingView(getContext());
                    view = starRating;
                    view.setId(0x60000000 | 0x00008000 | id);
                    if (holder.isClickable()) {
                        starRating.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.getOnElementClickListener() != null) {
                                    item.getOnElementClickListener().onElementClick(item, getSlotId(slot));
                                }
                            }
                        });
                    }
                    break;
                case 1:
                    // The text style name and the single-line ellipsis are fixed when the view is
                    // created, from the binder's model at that time.
                    QTextView textView = new QTextView(getContext(),
                            ((TextElement) holder).getModel().getTextStyleName());

                    if (((TextElement) holder).getModel().isSingleLine()) {
                        textView.setSingleLine();
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    view = textView;
                    view.setId(0x60000000 | 0x00001000 | id);
                    if (holder.isClickable()) {
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (item.getOnElementClickListener() != null) {
                                    item.getOnElementClickListener().onElementClick(item, getSlotId(slot));
                                }
                            }
                        });
                    }
                    break;
                case 9:
                    // No click listener is attached for this type, even when the binder is
                    // clickable, and the animation starts as soon as the view is made.
                    RotatingLoadingView loadingView = new RotatingLoadingView(getContext(), 2);
                    view = loadingView;
                    view.setId(0x60000000 | 0x00009000 | id);
                    loadingView.startAnimation();
                    break;
                default:
                    break;
            }
            return view;
        }

        @Override
        protected RelativeLayout.LayoutParams createLeadingParams() {
            ItemModel layoutInfo = getSlotInfo(0, item);

            // A width or height of 0 in ItemModel counts as unset and falls back to WRAP_CONTENT;
            // no rule is added for this slot.
            int w = (layoutInfo != null && layoutInfo.getWidth() != 0) ? layoutInfo.getWidth() : RelativeLayout.LayoutParams.WRAP_CONTENT;
            int h = (layoutInfo != null && layoutInfo.getHeight() != 0) ? layoutInfo.getHeight() : RelativeLayout.LayoutParams.WRAP_CONTENT;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);

            return params;
        }

        @Override
        protected RelativeLayout.LayoutParams createPrimaryParams() {
            return createSlotLayoutParams(1);
        }

        @Override
        protected RelativeLayout.LayoutParams createTextContainerParams() {
            return createSlotLayoutParams(2);
        }

        @Override
        protected RelativeLayout.LayoutParams createSubtitleParams() {
            return createSlotLayoutParams(3);
        }

        @Override
        protected RelativeLayout.LayoutParams createExtraParams() {
            return createSlotLayoutParams(4);
        }

        @Override
        protected RelativeLayout.LayoutParams createTrailingParams() {
            return createSlotLayoutParams(5);
        }

        @Override
        protected RelativeLayout.LayoutParams createCustomParams() {
            // Slot 6 is the only slot that also reads a layout rule from its ItemModel.
            ItemModel layoutInfo = getSlotInfo(6, item);
            int w = (layoutInfo != null && layoutInfo.getWidth() != 0) ? layoutInfo.getWidth() : RelativeLayout.LayoutParams.WRAP_CONTENT;
            int h = (layoutInfo != null && layoutInfo.getHeight() != 0) ? layoutInfo.getHeight() : RelativeLayout.LayoutParams.WRAP_CONTENT;
            // A non-zero layout rule is passed to addRule as a RelativeLayout verb. Otherwise the
            // custom view is centered vertically.
            int layoutRule = (layoutInfo != null && layoutInfo.getLayoutRule() != 0) ?
                    layoutInfo.getLayoutRule() : RelativeLayout.CENTER_VERTICAL;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            params.addRule(layoutRule);

            return params;
        }

        @Override
        protected RelativeLayout.LayoutParams createBadgeParams() {
            return createSlotLayoutParams(7);
        }

        @Override
        protected RelativeLayout.LayoutParams createCornerBadgeParams() {
            return createSlotLayoutParams(8);
        }

        /**
         * Null when the slot has no binder; the param builders then use wrap content.
         */
        private ItemModel getSlotInfo(int slot, ElementGroupModel item) {
            ElementBinder holder = item.getElements()[slot];
            return holder != null ? holder.itemModel : null;
        }

        @Override
        public void onClick(View v) {

            // Every slot with an ItemModel click callback is told about the row click and receives
            // its own slot view, which is null where no view was created; the superclass handler
            // runs afterwards.
            for (int i = 0; i < item.getElements().length; i++) {
                ItemModel layoutInfo = getSlotInfo(i, item);
                if (layoutInfo != null && layoutInfo.getClickCallback() != null) {
                    layoutInfo.getClickCallback().onViewClicked(views[i]);
                }
            }

            super.onClick(v);
        }

        /**
         * Slots 0 to 5 report 1001 to 1006 and slot 6 reports 1, while slots 7 and 8 fall through
         * to -1, so clicks there reach the listener as -1.
         */
        private int getSlotId(int slot) {
            int id = -1;
            switch (slot) {
                case 0:
                    id = (1000 + 1);
                    break;
                case 1:
                    id = (1000 + 2);
                    break;
                case 2:
                    id = (1000 + 3);
                    break;
                case 3:
                    id = (1000 + 4);
                    break;
                case 4:
                    id = (1000 + 5);
                    break;
                case 5:
                    id = (1000 + 6);
                    break;
                case 6:
                    id = 1;
                    break;
            }

            return id;
        }

        /**
         * Used by slots 1 to 5, 7 and 8; gives width and height only, with no positioning rules.
         */
        private RelativeLayout.LayoutParams createSlotLayoutParams(int slot) {
            ItemModel layoutInfo = getSlotInfo(slot, item);
            int w = (layoutInfo != null && layoutInfo.getWidth() != 0) ? layoutInfo.getWidth() : RelativeLayout.LayoutParams.WRAP_CONTENT;
            int h = (layoutInfo != null && layoutInfo.getHeight() != 0) ? layoutInfo.getHeight() : RelativeLayout.LayoutParams.WRAP_CONTENT;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);

            return params;
        }
    }
}
