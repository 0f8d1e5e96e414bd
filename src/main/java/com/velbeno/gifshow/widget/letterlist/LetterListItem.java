package com.velbeno.gifshow.widget.letterlist;

/**
 * One row of a LetterSortedList: its text ("Spain +34" for a country) and the flag drawable found
 * for it (name "ES_34"; id 0 when the app has none).
 */
public class LetterListItem {
    public final String text;
    public final String drawableName;
    public final int drawableId;

    public LetterListItem(String text, String drawableName, int drawableId) {
        this.text = text;
        this.drawableName = drawableName;
        this.drawableId = drawableId;
    }

    @Override
    public String toString() {
        return text;
    }
}
