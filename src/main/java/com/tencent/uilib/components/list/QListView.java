/*
 * A ListView subclass whose only addition is a constructor that takes a context.
 */
package com.tencent.uilib.components.list;

import android.content.Context;
import android.widget.ListView;

public class QListView extends ListView {

    public QListView(Context context) {
        super(context);
    }
}
