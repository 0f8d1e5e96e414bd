package com.velbeno.gifshow.widget.letterlist;

/**
 * A country row of a LetterSortedList, under the names the login forms' country picker reads:
 * "Spain +34", its flag drawable's name and id.
 */
public class CountryItem extends LetterListItem {
    public final String nameAndCode;
    public final String flagDrawableName;
    public final int flagDrawableId;

    public CountryItem(String text, String drawableName, int drawableId) {
        super(text, drawableName, drawableId);
        this.nameAndCode = text;
        this.flagDrawableName = drawableName;
        this.flagDrawableId = drawableId;
    }
}
