package com.velbeno.gifshow.music.util;

import com.velbeno.gifshow.music.Lyrics;

import java.util.Collections;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads lyrics in LRC form: each line starts with one or more [mm:ss.xx] times and then its text;
 * tags such as [ar:...] and lines without a time are passed over.
 */
public class LyricsUtil {
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:[.:](\\d+))?\\]");

    public static Lyrics parse(String text) {
        Lyrics lyrics = new Lyrics();
        if (text == null) {
            return lyrics;
        }
        for (String row : text.split("\\r?\\n|\\r")) {
            Matcher matcher = TIME.matcher(row);
            int end = 0;
            List<Integer> starts = new ArrayList<>();
            while (matcher.find() && matcher.start() == end) {
                int millis = Integer.parseInt(matcher.group(1)) * 60000 + Integer.parseInt(matcher.group(2)) * 1000;
                String fraction = matcher.group(3);
                if (fraction != null) {
                    // ".5" is half a second, ".05" and ".050" are fifty milliseconds.
                    millis += Integer.parseInt((fraction + "00").substring(0, 3));
                }
                starts.add(millis);
                end = matcher.end();
            }
            String words = row.substring(end).trim();
            for (int start : starts) {
                lyrics.mLines.add(new Lyrics.Line(start, words));
            }
        }
        Collections.sort(lyrics.mLines, new Comparator<Lyrics.Line>() {
            @Override
            public int compare(Lyrics.Line a, Lyrics.Line b) {
                return Integer.compare(a.mStart, b.mStart);
            }
        });
        return lyrics;
    }
}
