/*
 * Intent subclass whose int constructor stores its argument under the "pivid" extra key.
 */
package com.tencent.pluginsdk;

import android.content.Intent;

public final class PluginIntent extends Intent {

    public PluginIntent() {
        super();
    }

    public PluginIntent(int pivid) {
        super();
        putExtra("pivid", pivid);
    }

}
