package com.velbeno.gifshow.music;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The timed lines of a song's lyrics, in the order they are sung.
 */
public class Lyrics implements Serializable {
    public final List<Line> mLines = new ArrayList<>();

    /** One line: the time it starts (ms from the song's start) and its text. */
    public static class Line implements Serializable {
        public final int mStart;

        public final String mText;

        public Line(int start, String text) {
            mStart = start;
            mText = text;
        }
    }
}
