/*
 * Fills MusicV3Fragment's five @BindView fields with views looked up by id in the inflated layout.
 * A missing view or a wrong type fails with the field name in the message. unbind clears the same
 * fields and works only once. No listeners are set here; the fragment attaches its seek bar
 * listeners in onCreateView.
 */
package com.velbeno.gifshow.v3.previewer;

import com.kwai.mercury.R;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MusicV3Fragment_ViewBinding implements Unbinder {
  private MusicV3Fragment target;

  public MusicV3Fragment_ViewBinding(MusicV3Fragment target, View source) {
    this.target = target;

    target.mVoiceName = Utils.findRequiredViewAsType(source, R.id.voice_name, "field 'mVoiceName'", TextView.class);
    target.mVoiceSeekBar = Utils.findRequiredViewAsType(source, R.id.voice_sb, "field 'mVoiceSeekBar'", SeekBar.class);
    target.mMusicSeekBar = Utils.findRequiredViewAsType(source, R.id.music_sb, "field 'mMusicSeekBar'", SeekBar.class);
    target.mVoiceSeekBarLayout = Utils.findRequiredView(source, R.id.voice_sb_container, "field 'mVoiceSeekBarLayout'");
    target.mSeekBarFill = Utils.findRequiredView(source, R.id.voice_sb_line, "field 'mSeekBarFill'");
  }

  @Override
  public void unbind() {
    MusicV3Fragment target = this.target;
    // target doubles as the bound flag: it is cleared on the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoiceName = null;
    target.mVoiceSeekBar = null;
    target.mMusicSeekBar = null;
    target.mVoiceSeekBarLayout = null;
    target.mSeekBarFill = null;
  }
}
