/*
 * Parcelable that holds five int fields for one scanned item: category, item id, level, count and
 * size. Equality and hashing look only at itemId, so two instances that differ in the other four
 * fields still compare equal and count as one entry in a hash set. writeToParcel writes all five
 * ints in declaration order.
 */
package com.tencent.qqpimsecure.plugin.sc.model;

import android.os.Parcel;
import android.os.Parcelable;

import common.ScanItemInfoCreator;

public class ScanItemInfo implements Parcelable {
    public final int category;
    public final int itemId;
    public final int level;
    public final int count;
    public final int size;

    public ScanItemInfo(int category, int itemId, int level, int count, int size) {
        this.category = category;
        this.itemId = itemId;
        this.level = level;
        this.count = count;
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = true;
        if (this == o) {
        } else {
            if (o == null) {
                ret = false;
            } else {
                if (getClass() != o.getClass()) {
                    ret = false;
                } else {
                    ScanItemInfo other = (ScanItemInfo) o;
                    // Only itemId is compared; category, level, count and size are ignored.
                    if (this.itemId != other.itemId) {
                        ret = false;
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // Depends on itemId alone, which keeps it consistent with equals. Example: itemId 7 hashes
        // to 38.
        return this.itemId + 31;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.category);
        out.writeInt(this.itemId);
        out.writeInt(this.level);
        out.writeInt(this.count);
        out.writeInt(this.size);
    }

    public static final Creator CREATOR = new ScanItemInfoCreator();
}
