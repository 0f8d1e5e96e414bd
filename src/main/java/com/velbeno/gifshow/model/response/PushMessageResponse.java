/*
 * Gson fills the message list from the "messages" key, and the list stays null when that key is
 * absent.
 */
package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.push.message.PushMessage;

import java.io.Serializable;
import java.util.List;

/**
 * Push messages pulled from the server.
 */
public class PushMessageResponse implements Serializable {
    @SerializedName("messages")
    public List<PushMessage> mPushMessages;
}
