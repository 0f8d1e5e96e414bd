package com.velbeno.gifshow.music;

import android.content.Intent;

/** Takes a music picked on one of the library's pages: data is the result its caller gets. */
public interface MusicListener {
    void onPicked(Intent data);
}
