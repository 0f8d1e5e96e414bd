/*
 * Wires MusicClipActivity's view fields to a layout. The constructor looks up thirteen views by id
 * inside the given root view and stores each in the activity, and unbind sets all thirteen back to
 * null. The binder keeps its own reference to the activity and clears it on unbind, so a second
 * unbind is rejected.
 */
package com.velbeno.gifshow.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.widget.lrc.LyricsView;

public class MusicClipActivity_ViewBinding implements Unbinder
{
  /**
   * Non-null from construction until the first unbind; unbind treats null here as already unbound.
   */
  private MusicClipActivity target;

  public MusicClipActivity_ViewBinding(MusicClipActivity target, View source)
  {
    this.target = target;
    // Each lookup searches the source view tree for the id and casts the result to the given
    // class. ButterKnife's required lookups throw when the id is absent, naming the field from the
    // quoted text, so a layout missing any of these views fails at bind time.
    target.mLrcView = Utils.findRequiredViewAsType(source, 2131495428, "field 'mLrcView'", LyricsView.class);
    target.mLrcTimeView = Utils.findRequiredViewAsType(source, 2131495430, "field 'mLrcTimeView'", TextView.class);
    // mLrcContainer is bound as a plain View, with no type check.
    target.mLrcContainer = Utils.findRequiredView(source, 2131495427, "field 'mLrcContainer'");
    target.mStartTimeView = Utils.findRequiredViewAsType(source, 2131495422, "field 'mStartTimeView'", TextView.class);
    target.mEndTimeView = Utils.findRequiredViewAsType(source, 2131495423, "field 'mEndTimeView'", TextView.class);
    target.mClipSeekBar = Utils.findRequiredViewAsType(source, 2131495425, "field 'mClipSeekBar'", SeekBar.class);
    target.mClipSeekBarFake = Utils.findRequiredViewAsType(source, 2131495424, "field 'mClipSeekBarFake'", SeekBar.class);
    target.mPlayerSeekBar = Utils.findRequiredViewAsType(source, 2131495426, "field 'mPlayerSeekBar'", SeekBar.class);
    target.mBackgroundView = Utils.findRequiredViewAsType(source, 2131494736, "field 'mBackgroundView'", ImageView.class);
    target.mTitleProgressBar = Utils.findRequiredViewAsType(source, 2131495895, "field 'mTitleProgressBar'", ProgressBar.class);
    target.mArtistAvatarView = Utils.findRequiredViewAsType(source, 2131495443, "field 'mArtistAvatarView'", KwaiImageView.class);
    target.mMusicNameView = Utils.findRequiredViewAsType(source, 2131495444, "field 'mMusicNameView'", TextView.class);
    target.mArtistNameView = Utils.findRequiredViewAsType(source, 2131495445, "field 'mArtistNameView'", TextView.class);
  }

  @Override
  public void unbind()
  {
    MusicClipActivity target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binder's own reference first makes a repeated unbind hit the exception above.
    this.target = null;
    target.mLrcView = null;
    target.mLrcTimeView = null;
    target.mLrcContainer = null;
    target.mStartTimeView = null;
    target.mEndTimeView = null;
    target.mClipSeekBar = null;
    target.mClipSeekBarFake = null;
    target.mPlayerSeekBar = null;
    target.mBackgroundView = null;
    target.mTitleProgressBar = null;
    target.mArtistAvatarView = null;
    target.mMusicNameView = null;
    target.mArtistNameView = null;
  }
}
