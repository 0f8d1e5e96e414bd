/*
 * Interface with a single boolean query, isReady, for implementers to answer.
 */
package com.velbeno.gifshow.fragment.selection;

public interface BackPressListener {
    boolean isReady();
}
