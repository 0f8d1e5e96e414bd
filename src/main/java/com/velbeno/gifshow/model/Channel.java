package com.velbeno.gifshow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A channel (category) of the music library, as the server lists it beside the music: the music
 * library shows a tab for each, which lists the channel's music.
 */
public class Channel implements Serializable {
    @SerializedName("id")
    public long mId;

    @SerializedName("name")
    public String mName;
}
