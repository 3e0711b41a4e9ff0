/*
 * Holds a talk's captions in two forms, as timed Subtitle entries and as Sentence entries. The
 * getters return the stored lists themselves, so a caller that adds to them changes this
 * Transcript, and the setters swap in a new list. The sizes 300 and 200 are only starting
 * capacities; the lists grow as needed.
 */
package com.evterel.tedlang.model;

import java.util.ArrayList;

public class Transcript {

    private ArrayList<Subtitle> timedTexts = new ArrayList<>(300);
    private ArrayList<Sentence> sentences = new ArrayList<>(200);

    public Transcript() {
    }

    public ArrayList<Subtitle> getTimedTexts() {
        return timedTexts;
    }

    public void setTimedTexts(ArrayList<Subtitle> timedTexts) {
        this.timedTexts = timedTexts;
    }

    public ArrayList<Sentence> getSentences() {
        return sentences;
    }

    public void setSentences(ArrayList<Sentence> sentences) {
        this.sentences = sentences;
    }
}
