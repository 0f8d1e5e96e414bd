package com.velbeno.gifshow.util;

import org.json.JSONException;

import java.util.List;

/**
 * Gives the items of one page (pages are counted from 1) of a paged list.
 */
public interface PageSource<T> {
    List<T> loadPage(int page) throws JSONException;
}
