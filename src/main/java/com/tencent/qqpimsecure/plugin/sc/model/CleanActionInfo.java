/*
 * Immutable parcelable that pairs an int action id with a payload of any type. equals and hashCode
 * both use the id and the payload, so instances with equal ids and equal (or both null) payloads
 * work as the same map or set key. writeToParcel writes a tag for the payload kind, then the
 * payload, and then the id, and the CREATOR has to read them back in that same order.
 */
package com.tencent.qqpimsecure.plugin.sc.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import common.CleanActionInfoCreator;

public final class CleanActionInfo implements Parcelable {
    public final int actionId;
    public final Object payload;

    public CleanActionInfo(int actionId, Object payload) {
        this.actionId = actionId;
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = true;
        // When it is the same reference, ret stays true.
        if (this == o) {
        } else {
            if (o == null) {
                ret = false;
            } else {
                if (getClass() != o.getClass()) {
                    ret = false;
                } else {
                    CleanActionInfo other = (CleanActionInfo) o;
                    if (this.actionId != other.actionId) {
                        ret = false;
                    } else {
                        // A null payload matches only another null payload.
                        if (this.payload == null) {
                            if (other.payload != null) {
                                ret = false;
                            }
                        } else {
                            if (!this.payload.equals(other.payload)) {
                                ret = false;
                            }
                        }
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = (result * 31) + this.actionId;
        // Example: id 5 with a null payload gives (1*31+5)*31 + 0 = 1116.
        return (result * 31) + (this.payload == null ? 0 : this.payload.hashCode());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Tag 0 means null, 1 means Parcelable and 2 means Serializable. Parcelable is checked
        // first, so a payload that is both is written with tag 1.
        if (this.payload == null) {
            out.writeInt(0);
        } else if (this.payload instanceof Parcelable) {
            out.writeInt(1);
            out.writeParcelable((Parcelable) this.payload, flags);
        } else if (this.payload instanceof Serializable) {
            out.writeInt(2);
            out.writeSerializable((Serializable) this.payload);
        } else {
            // Any other payload type aborts the write with a RuntimeException before the id is
            // written.
            throw new RuntimeException("Not Support");
        }
        out.writeInt(this.actionId);
    }

    public static final Creator CREATOR = new CleanActionInfoCreator();
}
