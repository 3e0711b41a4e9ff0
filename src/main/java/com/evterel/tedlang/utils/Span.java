/*
 * An immutable start/end pair that can travel through a Parcel and can cut a sub-sequence out of
 * text. Parceling writes start then end, and the Parcel constructor reads them back in that same
 * order.
 */
package com.evterel.tedlang.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class Span
implements Parcelable {
    /**
     * Parcelable requires this field, and Android uses it to rebuild Span objects and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<Span> CREATOR = new Parcelable.Creator<Span>(){

        @Override
        public Span createFromParcel(Parcel parcel) {
            return new Span(parcel);
        }

        @Override
        public Span[] newArray(int size) {
            return new Span[size];
        }
    };
    private final int end;
    private final int start;

    public Span(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Reads must follow the order of writeToParcel: start first, then end.
     */
    protected Span(Parcel parcel) {
        this.start = parcel.readInt();
        this.end = parcel.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public int getEnd() {
        return this.end;
    }

    public int getStart() {
        return this.start;
    }

    /**
     * Only end is checked against the length. Other bad bounds, such as start greater than end,
     * are left to subSequence, which throws IndexOutOfBoundsException. For text of length 10,
     * Span(2, 5) returns the characters at indexes 2 to 4.
     */
    public CharSequence extractText(CharSequence charSequence) {
        if (this.end > charSequence.length()) {
            throw new IllegalArgumentException("The span " + this.toString() + " is outside the given text which has length " + charSequence.length() + "!");
        }
        return charSequence.subSequence(this.start, this.end);
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.start);
        parcel.writeInt(this.end);
    }

}
