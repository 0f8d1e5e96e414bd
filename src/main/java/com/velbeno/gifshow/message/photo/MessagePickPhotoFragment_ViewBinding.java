/*
 * Fills the fragment's seven annotated view fields from the inflated layout and clears them again.
 * The constructor looks up each view with findRequiredViewAsType, which throws an exception naming
 * the field if the view is missing or has the wrong type. unbind nulls every field and drops the
 * target, so it can succeed only once; a second call throws IllegalStateException.
 */
package com.velbeno.gifshow.message.photo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.R;

public class MessagePickPhotoFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private MessagePickPhotoFragment target;

  public MessagePickPhotoFragment_ViewBinding(MessagePickPhotoFragment target, View source) {
    this.target = target;

    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.left_btn, "field 'mLeftBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_textview, "field 'mTitleTv'", TextView.class);
    target.mAlbumIndicator = Utils.findRequiredViewAsType(source, R.id.album_indicator, "field 'mAlbumIndicator'", ImageView.class);
    target.mTitleTvWrapper = Utils.findRequiredViewAsType(source, R.id.title_textview_wrapper, "field 'mTitleTvWrapper'", LinearLayout.class);
    target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'mRightBtn'", Button.class);
  }

  @Override
  public void unbind() {
    MessagePickPhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppBarLayout = null;
    target.mRecyclerView = null;
    target.mLeftBtn = null;
    target.mTitleTv = null;
    target.mAlbumIndicator = null;
    target.mTitleTvWrapper = null;
    target.mRightBtn = null;
  }
}
