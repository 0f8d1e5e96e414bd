/*
 * Holds one share-target entry for a grid, with icon, label, platform id and enabled and selected
 * flags, and lazily builds its platform adapter.
 */
package com.velbeno.gifshow.account;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;

import java.io.Serializable;

public class SharePlatformGridItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public boolean mEnable;
	public int mIconId;
	public int mPlatformId;
	public boolean mSelected;
	public CharSequence mText;

	/**
	 * Transient, so it is rebuilt after deserialization; once created it is reused even if later
	 * asked for with another activity.
	 */
	private transient SharePlatform mAdapter;
	
	public SharePlatformGridItem(int icon, Object title, int platform) {
		mEnable = true;
		mIconId = icon;
		mPlatformId = platform;
		// A title that is neither an Integer resource id nor a String leaves mText null.
		if (title instanceof Integer) {
			mText = GifshowApplication.getInstance().getText((Integer) title);
		} else if (title instanceof String) {
			mText = (CharSequence) title;
		}
	}

	public SharePlatform getAdapter(GifshowActivity host) {
		if (mAdapter == null) {
			mAdapter = SharePlatformFactory.createSharePlatform(mPlatformId, host);
		}
		return mAdapter;
	}
}
