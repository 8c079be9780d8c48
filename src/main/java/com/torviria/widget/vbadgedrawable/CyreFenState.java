/*
 * Holds a badge's settings in one mutable State object that can be written to and rebuilt from an
 * Android Parcel. The no-argument constructor fills in display defaults, while State(int) leaves
 * Java defaults so that CREATOR can overwrite each parceled field itself. writeToParcel and
 * createFromParcel must handle the same fields in the same order, since a parcel carries no field
 * names. alphaFraction is not written to the parcel.
 */
package com.torviria.widget.vbadgedrawable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

/** The badge drawable's state (CyreFen is the badge). */
public final class CyreFenState {

    private CyreFenState() {
    }

    /** Parcelable state of the badge. */
    public static final class State implements Parcelable {
        public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                // Defaults are skipped because each parceled field below is assigned from the
                // parcel. Each read mirrors the matching write in writeToParcel; a reordered or
                // missing read shifts every later value.
                State state = new State(0);
                state.styleResId = in.readInt();
                // readSerializable gives back null when null was written, so an unset boxed value
                // stays unset after restore.
                state.backgroundColor = (Integer) in.readSerializable();
                state.badgeTextColor = (Integer) in.readSerializable();
                state.alpha = in.readInt();
                state.numberText = in.readString();
                state.number = in.readInt();
                state.badgeGravity = in.readInt();
                state.maxICharacterCount = (Integer) in.readSerializable();
                state.widePadding = (Integer) in.readSerializable();
                state.badgeInset = (Integer) in.readSerializable();
                state.textInset = (Integer) in.readSerializable();
                state.maxNumber = (Integer) in.readSerializable();
                state.outerAnchorViewId = (Integer) in.readSerializable();
                state.contentDescriptionResId = (Integer) in.readSerializable();
                state.visible = (Boolean) in.readSerializable();
                state.locale = (Locale) in.readSerializable();
                // Written as an autoboxed Boolean by writeSerializable and unboxed here into the
                // primitive field.
                state.autoAdjustEnabled = (Boolean) in.readSerializable();
                state.horizontalOffset = in.readFloat();
                state.verticalOffset = in.readFloat();
                state.horizontalOffsetWithText = in.readFloat();
                state.verticalOffsetWithText = in.readFloat();
                state.cornerRadius = in.readFloat();
                return state;
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };
        public float cornerRadius;
        public float horizontalOffset;
        /**
         * For the boxed Integer and Boolean fields, null means the value was never set.
         */
        public Integer maxICharacterCount;
        public Integer widePadding;
        public Integer maxNumber;
        public String numberText;
        /**
         * Defaults to 255, fully opaque, in step with alphaFraction's default of 1.0f.
         */
        public int alpha;
        public float horizontalOffsetWithText;
        public Integer contentDescriptionResId;
        public float alphaFraction;
        public Locale locale;
        public int styleResId;
        public Integer badgeInset;
        public boolean autoAdjustEnabled;
        public Integer backgroundColor;
        public Integer textInset;
        public Integer badgeTextColor;
        public Integer outerAnchorViewId;
        public int number;
        public int badgeGravity;
        public Boolean visible;
        public float verticalOffsetWithText;
        public float verticalOffset;

        public State() {
            alphaFraction = 1.0f;
            alpha = 255;
            autoAdjustEnabled = false;
            // The string and int defaults are kept the same, -2 for both.
            numberText = "-2";
            number = -2;
            badgeGravity = 1;
            visible = true;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This sequence defines the parcel layout that createFromParcel reads back.
            dest.writeInt(this.styleResId);
            dest.writeSerializable(this.backgroundColor);
            dest.writeSerializable(this.badgeTextColor);
            dest.writeInt(this.alpha);
            dest.writeString(this.numberText);
            dest.writeInt(this.number);
            dest.writeInt(this.badgeGravity);

            // writeSerializable accepts null, whereas writeInt would throw when unboxing a null
            // Integer.
            dest.writeSerializable(this.maxICharacterCount);
            dest.writeSerializable(this.widePadding);
            dest.writeSerializable(this.badgeInset);
            dest.writeSerializable(this.textInset);
            dest.writeSerializable(this.maxNumber);
            dest.writeSerializable(this.outerAnchorViewId);
            dest.writeSerializable(this.contentDescriptionResId);
            dest.writeSerializable(this.visible);
            dest.writeSerializable(this.locale);
            dest.writeSerializable(this.autoAdjustEnabled);

            // The primitive floats come last and are read back in this same order.
            dest.writeFloat(this.horizontalOffset);
            dest.writeFloat(this.verticalOffset);
            dest.writeFloat(this.horizontalOffsetWithText);
            dest.writeFloat(this.verticalOffsetWithText);
            dest.writeFloat(this.cornerRadius);
        }

        // Creates a state without applying the default values.
        public State(int ignored) {
        }
    }
}
