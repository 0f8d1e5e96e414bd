package com.velbeno.gifshow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An ad as the server sends it. The ad cache shows it between mStartTime and mEndTime (ms), at most
 * mDisplayTimes times, picks among ads by mRank, and sizes its view by mWidth and mHeight.
 */
public class Advertisement implements Serializable {
    @SerializedName("id")
    public long mId;

    @SerializedName("type")
    public AdType mType;

    @SerializedName("image")
    public Image mImage;

    @SerializedName("action")
    public Action mAction;

    @SerializedName("actions")
    public List<Action> mActions;

    @SerializedName("rank")
    public int mRank;

    @SerializedName("canSkip")
    public boolean mCanSkip;

    @SerializedName("width")
    public int mWidth;

    @SerializedName("height")
    public int mHeight;

    @SerializedName("keyword")
    public String mKeyword;

    @SerializedName("startTime")
    public long mStartTime;

    @SerializedName("endTime")
    public long mEndTime;

    @SerializedName("displayTimes")
    public int mDisplayTimes;

    @SerializedName("displayDuration")
    public int mDisplayDuration;

    @SerializedName("snapshow")
    public boolean mSnapshow;
}
