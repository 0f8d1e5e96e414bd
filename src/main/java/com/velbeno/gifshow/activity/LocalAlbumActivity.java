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
		return albumFragment.getPageId();
	}
	
	@Override
	public String getUrl() {
		return "ks://local/";
	}
	
	@Override
	public void onBackPressed() {
		// an expanded panel in the fragment consumes the back press
		if (albumFragment.mPanel != null && albumFragment.mPanel.mExpanded) {
			albumFragment.collapsePanel();
			return;
		}
		super.onBackPressed();
	}
}
