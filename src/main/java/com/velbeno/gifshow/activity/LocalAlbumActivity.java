/*
 * Screen that fills its content area with a LocalAlbumFragment and takes its page id from that
 * fragment. A back press first leaves the fragment's edit mode before closing.
 */
package com.velbeno.gifshow.activity;

import android.os.Bundle;

import com.velbeno.gifshow.fragment.LocalAlbumFragment;
import com.velbeno.gifshow.util.ActivityThemeUtil;

public class LocalAlbumActivity extends BaseActivity {
	private LocalAlbumFragment albumFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        ActivityThemeUtil.applyTheme(this);
		albumFragment = new LocalAlbumFragment();
		getSupportFragmentManager().beginTransaction().replace(android.R.id.content, albumFragment).commit();
	}

	@Override
	public int getPageId() {
		// albumFragment is created in onCreate, so this is valid only after onCreate has run.
		return albumFragment.getPageType();
	}
	
	@Override
	public String getUrl() {
		return "ks://local/";
	}
	
	@Override
	public void onBackPressed() {
		// the expanded bottom panel (edit mode) consumes the back press
		if (albumFragment.adapter != null && albumFragment.adapter.editMode) {
			albumFragment.toggleEditMode();
			return;
		}
		super.onBackPressed();
	}
}
