/*
 * Wraps one Bundle as a Parcelable, writing it with writeBundle and reading it back through the
 * two-argument constructor.
 */
package androidx.fragment.app;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("BanParcelableUsage, ParcelClassLoader")
public class Fragment$SavedState implements Parcelable {
    public static final Parcelable.Creator<Fragment$SavedState> CREATOR = new g0_2();
    public final Bundle a;

    @Override
    public final int describeContents() {
        return 0;
    }

    public Fragment$SavedState(Bundle bundle) {
        this.a = bundle;
    }

    public Fragment$SavedState(Parcel parcel, ClassLoader classLoader) {
        Bundle readBundle = parcel.readBundle();
        this.a = readBundle;
        // Skipped when either value is null; a bundle written as null reads back as null, which
        // leaves the field null as well.
        if (classLoader != null && readBundle != null) {
            readBundle.setClassLoader(classLoader);
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeBundle(this.a);
    }
}
