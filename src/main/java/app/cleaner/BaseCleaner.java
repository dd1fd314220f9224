/*
 * Keeps a Context for subclasses and asks the system to remove a package by starting the
 * platform's uninstall screen; removal then depends on the user confirming there.
 */
package app.cleaner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaseCleaner {

    protected Context mContext;

    public BaseCleaner(Context context) {
        mContext = context;
    }

    /**
     * Returns -1 for a null or empty name, otherwise 0 as soon as the screen is requested, not
     * when removal finishes.
     */
    protected int uninstallPackage(String packageName) {

        if (packageName == null || packageName.length() == 0) {
            return -1;
        }
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent it = new Intent(Intent.ACTION_DELETE, packageUri);
        mContext.startActivity(it);

        return 0;
    }
}
