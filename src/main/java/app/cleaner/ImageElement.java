/*
 * Binds an ImageModel onto the ImageView that the factory creates for binder type 3. Like the
 * other binders it writes to the view only while the model is dirty, then clears the flag. Its
 * constructor does not set clickable, unlike the check box and toggle binders.
 */
package app.cleaner;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public class ImageElement extends ElementBinder {

    private ImageModel model = null;

    public ImageElement(ImageModel m) {
        super(3, m);

        model = m;
    }

    @Override
    public void bindView(View view) {
        if (model.isDirty()) {
            int vis = model.getVisibility();
            ImageView img = (ImageView) view;
            if (vis == View.VISIBLE) {
                img.setVisibility(View.VISIBLE);
                img.setEnabled(model.isEnabled());

                // Sources are tried in order: live soft reference, cached drawable, drawable,
                // bitmap. The first present one wins, and if none is set the view keeps the image
                // it already had.
                SoftReference<Drawable> reference = model.getSoftDrawable();
                if (reference != null && reference.get() != null) {
                    img.setImageDrawable(reference.get());
                } else if (model.getCachedDrawable() != null) {
                    img.setImageDrawable(model.getCachedDrawable());
                } else if (model.getDrawable() != null) {
                    img.setImageDrawable(model.getDrawable());
                } else if (model.getBitmap() != null) {
                    img.setImageBitmap(model.getBitmap());
                }

            } else if (vis == View.INVISIBLE) {
                img.setVisibility(View.INVISIBLE);
            } else if (vis == View.GONE) {
                img.setVisibility(View.GONE);
            }
            // Cleared for any visibility value, so a later model change needs markDirty to show.
            model.setDirty(false);
        }
    }

    public ImageModel getModel() {
        return model;
    }

    /**
     * Replacing the model does not mark it dirty; the new model's own flag decides whether the
     * next bind applies it.
     */
    public void setModel(ImageModel m) {
        model = m;
    }

    @Override
    public void markDirty() {
        model.setDirty(true);
    }
}
