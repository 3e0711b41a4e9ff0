/*
 * A lightweight summary of a talk for lists, passed between Android components as a Parcelable. It
 * holds the title, subtitle, author, date, duration text and image URL, plus counters and flags.
 * Date and duration are kept as display strings, not numbers, and the counters and flags are ints
 * set after construction.
 */
package com.evterel.tedlang.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable: six strings, two ints, a string and two ints, in the same order in both directions.
 */
public class TalkThumb implements Parcelable {
    /**
     * newArray only sizes a plain array, while createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TalkThumb> CREATOR = new Parcelable.Creator<TalkThumb>() {
        @Override
        public TalkThumb createFromParcel(Parcel source) {
            return new TalkThumb(source);
        }

        @Override
        public TalkThumb[] newArray(int size) {
            return new TalkThumb[size];
        }
    };
    private String title;
    private String subtitle;
    private String author;
    private String date;
    private String duration;
    private String imageUrl;
    /**
     * viewCount and sortIndex start at 0 under every constructor; the six-argument constructor
     * also sets them to 0 explicitly.
     */
    private int viewCount = 0;
    private int sortIndex = 0;
    private String shortUrl;
    /**
     * bookmarked and downloaded are plain ints that stay 0 until their setters or unparceling set
     * them.
     */
    private int bookmarked;
    private int downloaded;

    public TalkThumb() {
    }

    /**
     * Reads eleven values in writeToParcel's order. A shift in either method moves every later
     * value into the wrong field; for example, viewCount would receive sortIndex's number.
     */
    protected TalkThumb(Parcel in) {
        this.title = in.readString();
        this.subtitle = in.readString();
        this.author = in.readString();
        this.date = in.readString();
        this.duration = in.readString();
        this.imageUrl = in.readString();
        this.viewCount = in.readInt();
        this.sortIndex = in.readInt();
        this.shortUrl = in.readString();
        this.bookmarked = in.readInt();
        this.downloaded = in.readInt();
    }

    /**
     * Fills the six display strings and zeroes both counters. shortUrl stays null, and bookmarked
     * and downloaded stay 0.
     */
    public TalkThumb(String title, String sub, String author, String date, String duration, String image) {
        this.title = title;
        this.subtitle = sub;
        this.author = author;
        this.date = date;
        this.duration = duration;
        this.imageUrl = image;
        this.viewCount = 0;
        this.sortIndex = 0;
    }

    public String getTitle() {
        return title;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /**
     * Zero because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are written as null and read back as null by the Parcel constructor.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.author);
        dest.writeString(this.date);
        dest.writeString(this.duration);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.sortIndex);
        dest.writeString(this.shortUrl);
        dest.writeInt(this.bookmarked);
        dest.writeInt(this.downloaded);
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public int getBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(int bookmarked) {
        this.bookmarked = bookmarked;
    }

    public int getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(int downloaded) {
        this.downloaded = downloaded;
    }
}
