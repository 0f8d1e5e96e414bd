package com.velbeno.gifshow.model;

import com.google.gson.annotations.SerializedName;

/**
 * Kind of a music track. The server sends the kind as a number (mValue), which is also what the
 * app hands back in urls and requests.
 */
public enum MusicType {
    @SerializedName("0")
    UNSPECIFIED(0),
    @SerializedName("1")
    BGM(1),
    @SerializedName("2")
    KARA(2),
    @SerializedName("3")
    LIP(3),
    @SerializedName("4")
    LOCAL(4),
    @SerializedName("5")
    ELECTRICAL(5),
    @SerializedName("6")
    ORIGINALSING(6),
    @SerializedName("7")
    COVERSING(7),
    @SerializedName("8")
    ONLINE(8),
    @SerializedName("9")
    SOUND(9),
    @SerializedName("10")
    TEMPLATE(10);

    public final int mValue;

    MusicType(int value) {
        mValue = value;
    }

}
