package com.velbeno.gifshow.entity;

import java.text.Collator;

public class CollatedItem implements Comparable {
    private static Collator collator = Collator.getInstance();
    public int index;
    public String label;
    public String name;
    public String tag;
    /** For an album: how many media it holds, and the path of the one shown as its cover. */
    public int count;
    public String coverPath;

    /**
     * Orders by name using the default-locale Collator, so sorting follows locale rules instead of
     * raw char codes. The argument must be a CollatedItem or the cast throws.
     */
    public int compareTo(Object obj) {
        return collator.compare(this.name, ((CollatedItem) obj).name);
    }

    public CollatedItem(String name, String label) {
        this.name = name;
        this.label = label;
    }
}
