package com.velbeno.gifshow.message;

import android.graphics.Rect;

import com.kwai.imsdk.message.BaseMessage;

/**
 * Told when a chat message is clicked, and where an image message's view stands on screen.
 */
public interface MessageClickCallback {
    void onMessageClick(BaseMessage message);

    void onMessageBoundsChanged(BaseMessage message, Rect bounds);
}
