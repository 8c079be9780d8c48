/*
 * Carries a silent reboot request: three inclusion switches, an optional reason and optional
 * extras, written to a Parcel as three bytes, a string and a Bundle. Equality compares the
 * switches and the reason but not the extras, and the constant hash means equal requests always
 * hash alike.
 */
package com.sp.sdk.silent;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.SpRecordCreator;

/**
 * @Note 静默重启请求信息
 */
@Keep
public class SpSilentRebootRequest implements Parcelable {
    /**
     * 是否包含超级省电模式
     */
    public boolean includeSuperSavingMode;
    /**
     * 是否包含活跃状态
     */
    public boolean includeActiveState;
    /**
     * 是否包含测试模式
     */
    public boolean includeTestMode;
    /**
     * 这个请求的原因
     */
    @Nullable
    public String reason;
    /**
     * 额外的参数
     */
    @Nullable
    public Bundle extras;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        // instanceof is false for null, so a null argument reaches the final return false.
        if (obj instanceof SpSilentRebootRequest) {
            SpSilentRebootRequest other = (SpSilentRebootRequest) obj;
            if (other != null) {
                // TextUtils.equals treats two null reasons as equal, and a null reason never
                // equals a non-null one.
                return this.includeSuperSavingMode == other.includeSuperSavingMode
                        && this.includeActiveState == other.includeActiveState
                        && this.includeTestMode == other.includeTestMode
                        && TextUtils.equals(this.reason, other.reason);
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // A constant hash meets the contract for any pair of equal requests, but it also places
        // every request in the same bucket of a hash collection.
        return 0;
    }

    @NonNull
    @Override
    public final String toString() {
        // The first four labels use full-width colons and the extras label uses an ASCII colon, so
        // anything that parses this text must allow for both.
        return "includeSuperSavingMode：" + this.includeSuperSavingMode +
                ", includeActiveState：" + this.includeActiveState +
                ", includeTestMode：" + this.includeTestMode +
                ", reason：" + this.reason +
                ", extras: " + (null != this.extras ? this.extras.toString() : "null");
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        // Each switch takes one byte, 1 for true and 0 for false, and readers must take the three
        // bytes in this order.
        dest.writeByte((byte) (this.includeSuperSavingMode ? 1 : 0));
        dest.writeByte((byte) (this.includeActiveState ? 1 : 0));
        dest.writeByte((byte) (this.includeTestMode ? 1 : 0));
        // writeString accepts null, so an absent reason is written without a guard.
        dest.writeString(this.reason);
        dest.writeBundle(this.extras);
    }

    public static final Parcelable.Creator<SpSilentRebootRequest> CREATOR = new SpRecordCreator(28);

}
