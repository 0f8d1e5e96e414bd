package com.velbeno.gifshow.entity;

import java.io.Serializable;

/**
 * Where the user came from when opening a work: the work, its author, its place in the list, the
 * list's llsid and exp tag, and whether it was a live stream.
 */
public class QPreInfo implements Serializable {
    public String mPrePhotoId;

    public String mPreUserId;

    public int mPrePhotoIndex;

    public String mPreLLSId;

    public String mPreExpTag;

    public boolean mLiveStream;
}
