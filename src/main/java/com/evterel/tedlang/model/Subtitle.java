/*
 * Models one timed caption: its text, start time, duration and a highlighted character range set
 * after construction. The end time is not stored but derived from start plus duration, and the
 * highlight range stays 0 to 0 until its setters run.
 */
package com.evterel.tedlang.model;

public class Subtitle {
    private int highlightStart;
    private int highlightEnd;
    private String text;
    private Long start;
    private Long duration;

    /**
     * Example: start 1000, duration 2500 makes getEnd 3500.
     */
    public Subtitle(String text, Long start, Long duration) {
        this.text = text;
        this.start = start;
        this.duration = duration;
    }

    public String getText() {
        return text;
    }

    public void setHighlightStart(int highlightStart) {
        this.highlightStart = highlightStart;
    }

    public Long getStart() {
        return start;
    }

    public void setHighlightEnd(int highlightEnd) {
        this.highlightEnd = highlightEnd;
    }

    /**
     * Both Long values are unboxed here, so a null start or duration throws NullPointerException.
     */
    public Long getEnd() {
        return start + duration;
    }

    public Long getDuration() {
        return duration;
    }

    public int getHighlightStart() {
        return highlightStart;
    }

    public int getHighlightEnd() {
        return highlightEnd;
    }
}
