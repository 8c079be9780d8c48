/*
 * Groups a package's name, uid and flags with the SpProcessRecord entries of its processes, for
 * Parcel transfer and multi-line logging. toString prints each process under an index, and
 * writeToParcel nests the whole array after a leading constant 1, so each process record is
 * written by its own writeToParcel.
 */
package com.sp.sdk.proc;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.databinding.SpRecordCreator;

import java.util.Locale;

import app.util2.ReflectUtils;

@Keep
public class SpPackageRecord implements Parcelable {
    public String pkgName;
    public int uid;
    public int pkgFlags;
    public SpProcessRecord[] processList;

    @Override
    public final int describeContents() {
        return 0;
    }

    @NonNull
    @Override
    public final String toString() {
        final Locale locale = Locale.getDefault();
        // Both a null and an empty name print as null.
        final String aPkgName = TextUtils.isEmpty(pkgName) ? "null" : pkgName;
        final int aUid = uid;
        final int aPkgFlags = pkgFlags;
        // A null list counts as size 0, so a package without processes prints No process instead
        // of failing.
        final int aProcessListSize = null != processList ? processList.length : 0;
        final StringBuilder builder = new StringBuilder();
        if (aProcessListSize <= 0) {
            builder.append("No process");
        } else {
            // Each entry becomes one indexed line; with two processes the text reads [0]:first,
            // newline, [1]:second, newline, and each record's toString supplies its part.
            for (int i = 0; i < aProcessListSize; i++) {
                builder.append("[");
                builder.append(i);
                builder.append("]:");
                builder.append(processList[i]);
                builder.append('\n');
            }
        }
        return String.format(
                locale,
                "pkgName:%s\t" +
                        "uid:%d\t" +
                        "pkgFlags:%d\n" +
                        "---processList:\n%s",
                aPkgName,
                aUid,
                aPkgFlags,
                builder.toString());
    }

    @Override
    public final void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(1);
        ReflectUtils.writeNullableString(dest, pkgName);
        dest.writeInt(uid);
        dest.writeInt(pkgFlags);
        // writeTypedArray writes a length (-1 for a null array) and then each element with a
        // presence marker, so null entries inside the list are allowed.
        dest.writeTypedArray(processList, flags);
    }

    public static final Creator<SpPackageRecord> CREATOR = new SpRecordCreator(23);
}
