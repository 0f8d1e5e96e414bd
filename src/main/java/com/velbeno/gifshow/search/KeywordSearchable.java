/*
 * Contract for pages that keep a keyword and can run a search with it.
 */
package com.velbeno.gifshow.search;

public interface KeywordSearchable {
    String getKeyword();

    void search(String keyword);

    void setKeyword(String keyword);
}
