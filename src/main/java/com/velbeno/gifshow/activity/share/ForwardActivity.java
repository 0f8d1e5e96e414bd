/*
 * Reuses the ShareActivity editor screen to forward an existing photo to the single platform named
 * by the PLATFORM extra. onCreate reads the PHOTO extra, hides views this screen does not use, and
 * attaches the action bar handlers and the keyboard listener. It closes the screen if the photo
 * cannot be read or no adapter is returned for the platform. The listener classes read photo,
 * platformId and sharePlatform directly, so these fields are package-private.
 */
package com.velbeno.gifshow.activity.share;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.share.ShareAdapter;
import com.velbeno.gifshow.share.ShareLogUtil;
import com.velbeno.gifshow.share.ShareRegistry;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.KwaiActionBar;

/**
 * 将作品转发到第三方平台的编辑页面。
 */
public class ForwardActivity extends ShareActivity {
  /**
   * Comes from the PHOTO extra and is null when that extra is absent; getUrl and the login path
   * handle null.
   */
  Photo photo;
  String platformId;
  /**
   * When this is null, onCreate finishes and skips the setup that the listeners rely on.
   */
  ShareAdapter sharePlatform;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      // If the extra cannot be read, the user gets an alert, the error is logged under
      // forwardparse, and the screen closes before any view setup.
      photo = (Photo) getIntent().getParcelableExtra("PHOTO");
    } catch (Throwable throwable) {
      ToastUtil.alertInPendingActivity(null, R.string.g3);
      StatLogger.logException("forwardparse", throwable);
      finish();
      return;
    }

    findViewById(R.id.ko).setVisibility(View.GONE);
    findViewById(R.id.a4l).setVisibility(View.INVISIBLE);
    findViewById(R.id.a54).setVisibility(View.GONE);
    enableStatusBarTint();

    KwaiActionBar actionBar = ((KwaiActionBar) findViewById(R.id.bm));
    actionBar.setLeftClickListener(new ForwardActivity$2(this));
    actionBar.rightClickListener = new ForwardActivity$3(this);

    platformId = getIntent().getStringExtra("PLATFORM");
    // A null adapter closes the screen in the branch below.
    sharePlatform = ShareRegistry.newShareAdapter(platformId, this);

    if (sharePlatform == null){
      finish();
    } else {
      setTitle(R.drawable.q5, R.drawable.q7, getString(R.string.s_, sharePlatform.getDisplayName(getResources())));
      mEditor.getKSTextDisplayHandler().setDisplayFlags(3);
      mEditor.getKSTextDisplayHandler().editChangeListener = null;
      mEditor.tagList.clear();
      mEditor.requestFocus();
      mTagHistoryList.setVisibility(View.GONE);

      // Added only on the branch with a valid adapter, so the listener never runs on a screen that
      // is closing for lack of one.
      mRoot.addOnLayoutChangeListener(new ForwardActivity$1(this));
    }
  }

  @Override
  public String getUrl() {
    return photo == null ? "ks://forward" : String.format("ks://forward/%s/%s/%d/%s", photo.getUserId(), photo.getTitle(), photo.type, photo.meta.expTag);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return false;
  }

  @Override
  public void onBackPressed() {
    // The first back press closes an open emotion panel; only a press with the panel hidden leaves
    // the screen and logs the cancel.
    if (mEmotions.getVisibility() == View.VISIBLE) {
      hideEmotionPanel();
    } else {
      super.onBackPressed();
      ShareLogUtil.logShareCancel(photo, platformId, null);
    }
  }

  /**
   * Left empty so that this screen loads no share target list.
   */
  @Override
  protected final void loadShareTargets() {
  }

  @Override
  @OnClick(R.id.k6)
  void onCompleteBtnClick(View v) {
    // The complete button only hides the panel; the forward itself starts from the action bar's
    // right button.
    hideEmotionPanel();
  }

  @Override
  protected final boolean needsLocation() {
    return false;
  }
}
