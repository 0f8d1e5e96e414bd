/*
 * Receiver for a search request made of a keyword, a from-history flag and a history id.
 */
package com.velbeno.gifshow.search;

public interface SearchKeywordListener {
    void performSearch(String str, boolean z, String str2);
}
