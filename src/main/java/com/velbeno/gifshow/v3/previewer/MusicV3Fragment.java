/*
 * Runs the editor's soundtrack panel. A tap on an item in the horizontal list toggles the voice,
 * opens the recorder dialog, launches the local or online picker, clears the music or picks a
 * built-in track, and each path ends in setMusicInfo or a listener callback. Picker results come
 * back through onActivityResult, which acts only while waitActivityResult is set. Both
 * startActivityForResult overrides set that flag and copy it into the arguments bundle, where
 * onCreateView restores it. The two seek bars map progress 0 to 1000 onto volumes 0 to 1:
 * setVolumes pushes values in and onSeekBarChanged reports them out.
 */
package com.velbeno.gifshow.v3.previewer;

import com.kwai.mercury.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.preview.MusicPickerActivity;
import com.velbeno.gifshow.activity.preview.PreviewHost;
import com.velbeno.gifshow.fragment.AudioRecorderFragment;
import com.velbeno.gifshow.fragment.MusicPickerFragment;
import com.velbeno.gifshow.fragment.PlaybackCallback;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicClipInfo;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.MusicActivity;
import com.velbeno.gifshow.music.util.MusicEvents;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.resource.ResourceDownloadDialog;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.gifshow.v3.EditorLogger;
import com.velbeno.gifshow.v3.editor.EditorFragment;
import com.velbeno.gifshow.v3.editor.music.MusicAdapter;
import com.velbeno.gifshow.widget.decoration.EffectItemDecoration;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.widget.NpaLinearLayoutManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Editor panel for the soundtrack. A horizontal list offers the voice toggle, recording, the local
 * picker, online music, "none" and built-in tracks, with voice and music volume bars below. Every
 * choice is reported through MusicFragmentListener, and only when listener is set.
 */
public class MusicV3Fragment extends EditorFragment implements AdapterView.OnItemClickListener {
  MusicAdapter adapter = new MusicAdapter(this);
  /**
   * Set while the recorder dialog is open, so another tap on the record item does not open a
   * second one; cleared by onProgress, onCancelled or a failed show.
   */
  boolean recording;

  public MusicFragmentListener listener;
  public boolean allowClip;

  private ResourceDownloadDialog resourceDialog;
  private TextView musicLabel;

  /**
   * Both durations stay 0 until setDurations runs; the record, music and online items read them
   * when tapped.
   */
  private int videoDuration;
  private int recordDuration;
  /**
   * Boxed so that null means never set; onCreateView then starts the matching bar at 0.
   */
  private Float voiceVolume, musicVolume;
  /**
   * Read by updateSeekBarsEnabled; when musicEnabled is false, onCreateView also preselects the
   * none item.
   */
  private boolean voiceEnabled = true;
  public boolean musicEnabled;

  /**
   * Default used only when the arguments bundle holds no saved value; setSupportVoiceControl
   * writes that value.
   */
  public boolean supportVoiceControl = true;
  /**
   * True from launching a picker until its result is handled; while it is false, onActivityResult
   * ignores results.
   */
  private boolean waitActivityResult = false;

  @BindView(R.id.music_sb) SeekBar mMusicSeekBar;
  @BindView(R.id.voice_name) TextView mVoiceName;
  @BindView(R.id.voice_sb) SeekBar mVoiceSeekBar;
  @BindView(R.id.voice_sb_container) View mVoiceSeekBarLayout;
  @BindView(R.id.voice_sb_line) View mSeekBarFill;
  private RecyclerView.ItemDecoration itemDecoration;
  private View voiceControlContainer;

  public final void setDurations(int videoDuration, int recordDuration) {
    this.videoDuration = videoDuration;
    this.recordDuration = recordDuration;
  }

  /**
   * An empty Bundle is installed at once because setSupportVoiceControl, onCreateView and the
   * startActivityForResult overrides call getArguments() without a null check.
   */
  public MusicV3Fragment() {
    setArguments(new Bundle());
  }

  /**
   * Linear search by item id. Returns -1 when no item has that id, and callers pass the result
   * straight to selectIndex.
   */
  private int indexOfItem(int itemId) {
    int count = adapter.getItemCount();
    for (int i = 0; i < count; i++) {
      if (adapter.getItem(i) != null && adapter.getItem(i).titleResId == itemId) {
        return i;
      }
    }
    return -1;
  }

  @Override public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.v3_fragment_music, container, false);
    ButterKnife.bind(this, rootView);

    RecyclerView list = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    LinearLayoutManager layout = new NpaLinearLayoutManager(getContext());
    layout.setOrientation(LinearLayoutManager.HORIZONTAL);
    // The decoration is created once per fragment; removing it before adding keeps the same list
    // from holding it twice.
    if (itemDecoration == null) {
      itemDecoration = new EffectItemDecoration(getResources().getDimensionPixelOffset(R.dimen.effect_item_decoration_margin));
    }
    list.removeItemDecoration(itemDecoration);
    list.addItemDecoration(itemDecoration);
    list.setLayoutManager(layout);
    list.setAdapter(adapter);

    if (!musicEnabled) {
      adapter.selectIndex(indexOfItem(R.string.none)).notifyDataSetChanged();
    }
    musicLabel = (TextView) rootView.findViewById(R.id.music_choose);
    voiceControlContainer = rootView.findViewById(R.id.voice_sb_container);
    // Saved values in the arguments win over the field defaults, so state written before a
    // recreation comes back here.
    supportVoiceControl = getArguments().getBoolean("supportVoiceControl", supportVoiceControl);
    waitActivityResult = getArguments().getBoolean("waitActivityResult", waitActivityResult);
    // Called again now that voiceControlContainer exists, so the container's visibility is applied
    // along with the rebuilt item list.
    setSupportVoiceControl(supportVoiceControl);
    boolean isPicture = ((getArguments() != null)?getArguments().getBoolean("work_is_picture", false):false);
    // For picture works the voice bar and its line are hidden, and the voice bar gets neither the
    // 0 to 1000 setup nor a listener.
    if (isPicture) {
      mVoiceSeekBarLayout.setVisibility(View.GONE);
      mSeekBarFill.setVisibility(View.GONE);
    }
    else {
        // Progress is set before the listener is attached, so restoring a stored volume does not
        // report a change; for example, 0.5 becomes progress 500.
        mVoiceSeekBar.setMax(1000);
        mVoiceSeekBar.setProgress((int) (1000 * (voiceVolume == null ? 0 : voiceVolume)));
        mVoiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          @Override
          public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            onSeekBarChanged();
          }

          @Override
          public final void onStartTrackingTouch(SeekBar seekBar) {
          }

          @Override
          public final void onStopTrackingTouch(SeekBar seekBar) {
          }
        });
    }

    // Same 0 to 1000 scale as the voice bar, and likewise set before its listener, so a stored
    // 0.25 starts the bar at 250.
    mMusicSeekBar.setMax(1000);
    mMusicSeekBar.setProgress((int) (1000 * (musicVolume == null ? 0 : musicVolume)));
    mMusicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        onSeekBarChanged();
      }

      @Override
      public final void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public final void onStopTrackingTouch(SeekBar seekBar) {
      }
    });

    // Applies flags that setControlsEnabled may have stored before these views existed.
    updateSeekBarsEnabled();
    return rootView;
  }

  /**
   * The null checks let setControlsEnabled call this before onCreateView has bound the bars.
   */
  private void updateSeekBarsEnabled() {
    if (mVoiceSeekBar != null) {
      mVoiceSeekBar.setEnabled(voiceEnabled);
      mVoiceName.setEnabled(voiceEnabled);
    }
    if (mMusicSeekBar != null) {
      mMusicSeekBar.setEnabled(musicEnabled);
      musicLabel.setEnabled(musicEnabled);
    }
  }

  /**
   * Recomputes both volumes whichever bar moved; for example, progress 250 of max 1000 gives 0.25.
   * With no listener the fields are not updated either. Programmatic setProgress calls from
   * setVolumes and setMusicInfo also land here.
   */
  final void onSeekBarChanged() {
    if (listener != null) {
      voiceVolume = mVoiceSeekBar.getProgress() * 1.0f / mVoiceSeekBar.getMax();
      musicVolume = mMusicSeekBar.getProgress() * 1.0f / mMusicSeekBar.getMax();
      listener.onVolumeChanged(voiceVolume, musicVolume);
    }
  }

  /**
   * Dispatches on the tapped item's titleResId. Each special item returns early, and any other
   * item falls through to the built-in track path at the end.
   */
  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (isDetached() || position < 0 || position >= adapter.getItemCount()) {
      return;
    }

    MusicAdapter.MusicItem item = adapter.getItem(position);
    if (item == null) {
      return;
    }

    // The close item flips adapter.showNoMusic and passes the new value on as the voice toggle,
    // leaving the selection as it was.
    if (item.titleResId == R.string.close) {
      adapter.showNoMusic = !adapter.showNoMusic;
      adapter.notifyDataSetChanged();

      MusicFragmentListener cb = MusicV3Fragment.this.listener;
      if (cb != null) {
        cb.onVoiceToggled(adapter.showNoMusic);
      }
      return;
    }

    if (item.titleResId == R.string.record) {
      // A tap while the dialog is already open skips it, but still reports onMusicSelected(null)
      // and logs the action.
      if (!recording) {
        recording = true;
        AudioRecorderFragment dialog = new AudioRecorderFragment();
        // The dialog receives recordDuration, stored by setDurations, as its elapsedMillis.
        dialog.elapsedMillis = recordDuration;
        dialog.recordListener = new PlaybackCallback() {
          @Override public final void onStart() {
            if (listener != null) listener.onRecordStarted();
          }

          @Override public final void onEnd() {
            if (listener != null) listener.onRecordStopped();
          }

          // Each call selects the record item, builds a RECORD clip on that path covering 0 to
          // duration, and clears recording.
          @Override public final void onProgress(String path, long duration) {
            adapter.selectIndex(indexOfItem(R.string.record)).notifyDataSetChanged();
            MusicClipInfo clip = new MusicClipInfo(
                MusicClipInfo.MusicSource.RECORD, GifshowApplication.getInstance().getString(R.string.record), path, false
            ).withAudio(path, duration).withClipRange(path, 0, duration);
            setMusicInfo(clip);
            recording = false;
          }

          // Clears recording so that the next tap can open the dialog again.
          public final void onCancelled() {
            if (listener != null) listener.onOnlinePicked();
            recording = false;
          }
        };
        // If show throws, recording is reset and nothing is reported to the listener.
        try {
          dialog.show(getFragmentManager(), "recorder");
        } catch (Exception e) {
          ThrowableExtension.printStackTrace(e);
          recording = false;
          return;
        }

        MusicFragmentListener cb = MusicV3Fragment.this.listener;
        if (cb != null) {
          cb.onRecordRequested();
        }

        if (this.listener != null) {
          listener.onLocalPicked();
        }

        ToastUtil.info(R.string.music_v3_record_pushed);
      }
      if (this.listener != null) {
        listener.onMusicSelected(null);
      }
      EditorLogger.logAction(3, "Music", "Record");
      return;
    }

    // In photo mode the local picker gets -1 as DURATION; otherwise it gets videoDuration plus
    // 1000, so 15000 becomes 16000.
    if (item.titleResId == R.string.music) {
      Intent intent = new Intent(getActivity(), MusicPickerActivity.class);
      if (getActivity() instanceof PreviewHost && ((PreviewHost) getActivity()).isPhotoMode()) {
        intent.putExtra("DURATION", -1);
      } else {
        intent.putExtra("DURATION", videoDuration + 1000);
      }
      // Request code 257 is matched in onActivityResult, and the override also sets
      // waitActivityResult.
      startActivityForResult(intent, 257);
      getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
      EditorLogger.logAction(3, "Music", "Local");
      return;
    }

    if (item.titleResId == R.string.online) {
      // The old background file is deleted first; the task below rewrites the same path after the
      // activity has been launched.
      final String bmp = new File(GifshowApplication.filesDir, "music_background.png").getAbsolutePath();
      FileUtils.deleteFile(bmp);
      int duration = getActivity() instanceof PreviewHost && ((PreviewHost) getActivity()).isPhotoMode() ? -1 : videoDuration + 1000;
      // Request code 258 selects the online branch of onActivityResult; duration follows the same
      // photo-mode rule as the local picker.
      startActivityForResult(MusicActivity.buildIntent(getActivity(), bmp, duration), 258);
      getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);

      // Save the current preview frame as the background for the online music page
      new AsyncTask<Void, Void, Void>() {
        // Runs on AsyncTask.EXECUTOR. If the host is not a PreviewHost or returns no bitmap, no
        // file is written, and write errors are only printed.
        @Override protected final Void doInBackground(Void... params) {
          Bitmap bmp = null;
          if (getActivity() instanceof PreviewHost) {
            bmp = ((PreviewHost) getActivity()).getPreviewBitmap();
          }
          if (bmp != null) {
            File file = new File(GifshowApplication.filesDir, "music_background.png");
            FileOutputStream fos = null;
            try {
              fos = new FileOutputStream(file);
              bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } finally {
              FileUtils.closeQuietly(fos);
            }
          }
          return null;
        }
      }.executeOnExecutor(AsyncTask.EXECUTOR);
      EditorLogger.logAction(3, "Music", "OnlineMusic");
      return;
    }

    // Selects none, sends a null clip through setMusicInfo, then reports a null music.
    if (item.titleResId == R.string.none) {
      adapter.selectIndex(indexOfItem(R.string.none)).notifyDataSetChanged();
      setMusicInfo(null);
      if (this.listener != null) {
        listener.onMusicSelected(null);
      }
      EditorLogger.logAction(3, "Music", "NoMusic");
      return;
    }

    // pickUrl may return null, which leads to the download branch below.
    String url = adapter.pickUrl(position);
    if (url != null) {
      // Built-in asset music is resolved to its downloaded resource file
      Uri uri = Uri.parse(url);
      if ("ks".equalsIgnoreCase(uri.getScheme()) && "asset".equalsIgnoreCase(uri.getHost())) {
        File file = ResourceManager.getFile(ResourceManager.Category.FILTER, uri.getLastPathSegment());
        if (file.exists()) {
          url = file.getAbsolutePath();
        } else {
          url = null;
        }
      }
    }

    // An empty url opens a new FILTER download dialog, dismissing any earlier one so that only one
    // is tracked for onDestroy, then selects music_gallery and clears the clip.
    if (TextUtils.isEmpty(url)) {
      if (resourceDialog != null) {
        resourceDialog.dismiss();
      }
      resourceDialog = new ResourceDownloadDialog(getActivity(), ResourceManager.Category.FILTER);
      resourceDialog.show();

      adapter.selectIndex(indexOfItem(R.string.music_gallery)).notifyDataSetChanged();
      setMusicInfo(null);
    } else {
      adapter.selectIndex(position).notifyDataSetChanged();
      // Built-in tracks become LOCAL clips titled with the item's string, with audio duration and
      // clip range both 0.
      MusicClipInfo clip = new MusicClipInfo(
          MusicClipInfo.MusicSource.LOCAL, GifshowApplication.getInstance().getString(adapter.getItemResId(position)), url, true
      ).withAudio(url, 0).withClipRange(url, 0, 0);
      setMusicInfo(clip);
    }

    EditorLogger.logAction(3, "Music", item.key);
  }

  /**
   * Stores both volumes so that a later onCreateView restores them, and moves any bound bars now.
   * Once their listeners are attached, a bar that actually moves runs onSeekBarChanged.
   */
  public final void setVolumes(float voice, float music) {
    voiceVolume = voice;
    musicVolume = music;

    if (mVoiceSeekBar != null) {
      mVoiceSeekBar.setProgress((int) (1000 * voice));
    }
    if (mMusicSeekBar != null) {
      mMusicSeekBar.setProgress((int) (1000 * music));
    }
  }

  /**
   * The flags are kept for onCreateView and applied at once when views exist. Enabling music drops
   * a none selection by selecting -1.
   */
  public final void setControlsEnabled(boolean voiceEnabled, boolean musicEnabled) {
    this.voiceEnabled = voiceEnabled;
    this.musicEnabled = musicEnabled;

    if (musicEnabled && adapter != null && adapter.selectedIndex >= 0) {
      if (adapter.getItem(adapter.selectedIndex).titleResId == R.string.none && adapter != null) {
        adapter.selectIndex(-1).notifyDataSetChanged();
      }
    }
    updateSeekBarsEnabled();
  }

  /**
   * Persists the flag, then rebuilds adapter.items from presets. The close item is listed only when
   * adapter.fragment is null or that fragment supports voice control. The field is assigned first,
   * so the rebuild sees the new value when adapter.fragment is this fragment.
   */
  public final void setSupportVoiceControl(boolean supportVoiceControl) {
    // Written to the arguments first, so that onCreateView's read of supportVoiceControl keeps
    // this value across recreation.
    getArguments().putBoolean("supportVoiceControl", supportVoiceControl);
    this.supportVoiceControl = supportVoiceControl;
    // Before onCreateView the container is still null; onCreateView calls this method again to
    // apply the visibility.
    if (voiceControlContainer != null) {
      voiceControlContainer.setVisibility(this.supportVoiceControl ? View.VISIBLE : View.GONE);
    }
    MusicAdapter adapter = this.adapter;
    // The items are rebuilt from presets in preset order on every call, so repeated calls do not
    // duplicate entries.
    adapter.items.clear();
    boolean supportVoiceControl_ = false;
    if(adapter.fragment instanceof MusicPickerFragment) {
      supportVoiceControl_ = ((MusicPickerFragment) adapter.fragment).supportVoiceControl;
    }
    if(adapter.fragment instanceof MusicV3Fragment) {
      supportVoiceControl_ = ((MusicV3Fragment) adapter.fragment).supportVoiceControl;
    }
    // The voice toggle item is only listed when the owning fragment supports voice control
    for (MusicAdapter.MusicItem item : MusicAdapter.presets) {
      if (item.titleResId == R.string.close) {
        if (adapter.fragment == null || supportVoiceControl_) {
          adapter.items.add(item);
        }
      } else {
        adapter.items.add(item);
      }
    }
  }

  /**
   * Dismisses an open download dialog and drops the reference before the fragment goes away.
   */
  @Override public final void onDestroy() {
    if (resourceDialog != null) {
      resourceDialog.dismiss();
      resourceDialog = null;
    }
    super.onDestroy();
  }

  /**
   * Both overloads mark a result as pending and save the flag, so onActivityResult still acts if
   * the fragment was recreated meanwhile.
   */
  @Override
  public void startActivityForResult(Intent intent, int requestCode) {
    super.startActivityForResult(intent, requestCode);
    waitActivityResult = true;
    getArguments().putBoolean("waitActivityResult", waitActivityResult);
  }

  @Override
  public final void startActivityForResult(Intent intent, int requestCode, Bundle extra) {
    super.startActivityForResult(intent, requestCode, extra);
    waitActivityResult = true;
    getArguments().putBoolean("waitActivityResult", waitActivityResult);
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (waitActivityResult) {
      boolean limited = getActivity() instanceof PreviewHost && ((PreviewHost) getActivity()).isPhotoMode();
      if (257 == requestCode) {
        if (resultCode == Activity.RESULT_OK && data != null) {
          Uri uri = data.getData();
          // The returned file comes from the Uri's path and must exist; otherwise nothing is
          // selected or reported, but the pending flag is still cleared.
          File file = uri == null ? null : new File(uri.getPath());
          if (file != null && file.exists()) {
            String info = data.getStringExtra("music_meta");
            adapter.selectIndex(indexOfItem(R.string.music)).notifyDataSetChanged();
            // The clip is built from the result intent as LOCAL, titled with the music string,
            // with music_meta passed along.
            MusicClipInfo clip = MusicActivity.buildMusicClipInfo(data, MusicClipInfo.MusicSource.LOCAL, GifshowApplication.getInstance().getString(R.string.music), info);
            setMusicInfo(clip);

            if (listener != null) {
              listener.onMusicSelected(null);
            }
          }
        }
        waitActivityResult = false;
      } else if (258 == requestCode) {
        if (resultCode == Activity.RESULT_OK && data != null) {
          Uri uri = data.getData();
          File file = uri == null ? null : new File(uri.getPath());
          MusicClipInfo clip;
          String info = data.getStringExtra("music_meta");
          Music music = (Music) data.getParcelableExtra("music");
          if (file != null && file.exists()) {
            file.getAbsolutePath();
            adapter.selectIndex(indexOfItem(R.string.online)).notifyDataSetChanged();
            if (limited) {
              data.getIntExtra("result_duration", 0);
            }
            // Tracks of MusicType.LOCAL keep source LOCAL and the music title; all other tracks
            // become ONLINE with the title online_music.
            if(music.type == MusicType.LOCAL) {
              clip = MusicActivity.buildMusicClipInfo(data, MusicClipInfo.MusicSource.LOCAL, GifshowApplication.getInstance().getString(R.string.music), info);
            } else {
              clip = MusicActivity.buildMusicClipInfo(data, MusicClipInfo.MusicSource.ONLINE, "online_music", info);
            }
            setMusicInfo(clip);
            MusicEvents.recordUsage(music);
          }
          if (listener != null) {
            listener.onMusicSelected(music);
          }
        }
        waitActivityResult = false;
      }
      getArguments().putBoolean("waitActivityResult", waitActivityResult);
    }
  }

  /**
   * Needs bound views, since it touches mMusicSeekBar and musicLabel. A null clip, or one without
   * a file path, resets the music bar to 0, which reports volumes if the bar moved. Callers select
   * an item first, because the label follows the selection.
   */
  public final void setMusicInfo(MusicClipInfo clip) {
    if (clip == null || TextUtils.isEmpty(clip.filePath)) {
      mMusicSeekBar.setProgress(0);
    }
    // Selecting the record item shows the record label, and any other selection shows the generic music title.
    if (adapter.selectedIndex >= 0 && adapter.selectedIndex == indexOfItem(R.string.record)) {
      musicLabel.setText(R.string.record);
    } else {
      musicLabel.setText(R.string.music_tag_title);
    }

    MusicFragmentListener cb = MusicV3Fragment.this.listener;
    if (cb != null) {
      cb.onClipSelected(clip);
    }
  }

  /**
   * Every method has an empty or forwarding default, so an implementer overrides only what it
   * needs. The forwarding defaults call this interface's own setVolumes, setMusic, updateClipInfo
   * and applyClip, not the fragment's methods.
   */
  public interface MusicFragmentListener {
    default void onVolumeChanged(float voice, float music) { setVolumes(voice, music); }

    default void onMusicSelected(Music musicItem) { setMusic(musicItem); }

    /**
     * updateClipInfo runs before applyClip, both with the same clip, which may be null.
     */
    default void onClipSelected(MusicClipInfo clip) { updateClipInfo(clip); applyClip(clip); }

    default void onVoiceToggled(boolean on) {}

    default void onRecordRequested() {}

    default void onRecordStarted() {}

    default void onRecordStopped() {}

    default void onLocalPicked() {}

    default void onOnlinePicked() {}

    // The editors' names for the same events: the three above hand on to them.
    default void onHide() {}
    default void onMuteAll() {}
    default void onSeekToStart() {}
    default void onUnmuteAll() {}
    default void setOriginAudioEnabled(boolean enabled) {}
    default void updateClipInfo(MusicClipInfo clip) {}
    default void setMusic(Music music) {}
    default void setVolumes(float voice, float music) {}
    default void onMusicPanelShow() {}
    default void onMusicPanelHide() {}
    default void onStart() {}
    default void onLoadingChanged(boolean isLoading) {}
    default void applyClip(MusicClipInfo clip) {}
    default void hideWaveform() {}
    default void showWaveform() {}
    default void onPause() {}
    default void onStop() {}
    default void onResume() {}
  }
}
