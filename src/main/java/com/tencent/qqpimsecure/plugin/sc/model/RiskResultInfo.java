/*
 * Parcelable result record that combines a scan item, a payload of any type and a clean action.
 * writeToParcel writes the scan item, then a payload tag followed by the payload, then the clean
 * action, and the CREATOR must read them back in that order. It does not override equals or
 * hashCode, so two instances are equal only when they are the same object.
 */
package com.tencent.qqpimsecure.plugin.sc.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import common.RiskResultInfoCreator;

public class RiskResultInfo implements Parcelable {
    public final ScanItemInfo scanItem;
    public final Object payload;
    public final CleanActionInfo cleanAction;

    public RiskResultInfo(ScanItemInfo scanItem, Object payload, CleanActionInfo cleanAction) {
        this.scanItem = scanItem;
        this.payload = payload;
        this.cleanAction = cleanAction;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.scanItem, flags);
        // Uses the same payload tagging as CleanActionInfo: 0 for null, 1 for Parcelable, 2 for
        // Serializable, and a RuntimeException for anything else.
        if (this.payload == null) {
            out.writeInt(0);
        } else if (this.payload instanceof Parcelable) {
            out.writeInt(1);
            out.writeParcelable((Parcelable) this.payload, flags);
        } else if (this.payload instanceof Serializable) {
            out.writeInt(2);
            out.writeSerializable((Serializable) this.payload);
        } else {
            throw new RuntimeException("Not Support");
        }
        out.writeParcelable(this.cleanAction, flags);
    }

    public static final Creator CREATOR = new RiskResultInfoCreator();
}
