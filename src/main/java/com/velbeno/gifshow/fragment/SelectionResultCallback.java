package com.velbeno.gifshow.fragment;

/** Told the template picked in the template panel: its name, video, music, filter id and borders. */
public interface SelectionResultCallback {
    void onInfoSelected(String templateCode, String templatePath, String musicPath, int filterId, int[] borders);
}
