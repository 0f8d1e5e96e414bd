package com.velbeno.gifshow.entity;

import android.os.Parcelable;

/**
 * What a work is shown under when it is opened (the tag page's TagResponse), handed to the detail
 * screen with it.
 */
public interface PhotoHost extends Parcelable {
}
