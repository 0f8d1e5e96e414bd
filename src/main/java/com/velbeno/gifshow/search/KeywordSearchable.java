package com.velbeno.gifshow.search;

/**
 * Implemented by pages that accept a keyword and run a search.
 */
public interface KeywordSearchable {
    String getKeyword();

    void search(String str);

    void setKeyword(String str);
}
