/*
 * Holds one sentence's text, its start and end times, and optional token spans, and passes them
 * between Android components as a Parcelable. A sentence is first built from text and times.
 * setSpans later copies OpenNLP spans into the app's own Span type so the object can be parceled.
 * The Parcel constructor and writeToParcel share one fixed order (text, start, end, spans), so
 * they must change together.
 */
package com.evterel.tedlang.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evterel.tedlang.utils.Span;

public class Sentence implements Parcelable {

    /**
     * Android uses CREATOR to rebuild Sentence objects and arrays from a Parcel; it delegates to
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Sentence> CREATOR = new Parcelable.Creator<Sentence>() {
        @Override
        public Sentence createFromParcel(Parcel source) {
            return new Sentence(source);
        }

        @Override
        public Sentence[] newArray(int size) {
            return new Sentence[size];
        }
    };
    private String text;
    /**
     * Stays null until setSpans is called, because the constructor that takes text and times never
     * sets it.
     */
    private Span[] spans;
    private Long start;
    private Long end;

    /**
     * Leaves spans null. A null start or end is accepted here, but getDuration and writeToParcel
     * throw when they unbox it.
     */
    public Sentence(String text, Long start, Long end) {
        this.text = text;
        this.start = start;
        this.end = end;
    }

    /**
     * Reads in exactly the order writeToParcel writes. If spans was null when written,
     * createTypedArray returns null.
     */
    protected Sentence(Parcel in) {
        this.text = in.readString();
        this.start = in.readLong();
        this.end = in.readLong();
        this.spans = in.createTypedArray(Span.CREATOR);
    }

    public String getText() {
        return text;
    }

    /**
     * Replaces spans with one Span per element, built from its start and end. An empty array gives
     * empty spans; null throws.
     */
    public void setSpans(opennlp.tools.util.Span[] subtitleSpans) {
        spans = new Span[subtitleSpans.length];
        for (int i = 0; i < subtitleSpans.length; i++) {
            spans[i] = new Span(subtitleSpans[i].getStart(), subtitleSpans[i].getEnd());
        }
    }

    public Long getStart() {
        return start;
    }

    public Long getEnd() {
        return end;
    }

    /**
     * Unboxes both times, so start 1000 and end 3500 give 2500.
     */
    public Long getDuration() {
        return end - start;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Span[] getSpans() {
        return spans;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeLong(this.start);
        dest.writeLong(this.end);
        dest.writeTypedArray(this.spans, flags);
    }
}
