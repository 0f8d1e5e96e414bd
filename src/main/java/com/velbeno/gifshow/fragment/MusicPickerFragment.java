/*
 * Shows a horizontal strip of music presets with two volume sliders, and turns a tap on a preset
 * into a music source: a toggle, an audio recorder dialog, one of two picker activities, clearing,
 * or a bundled track. Each chosen source passes through updateMusicInfo, which resets the sliders
 * and hands the MusicClipInfo to the attached MusicSelectionListener. Slider moves reach the
 * listener through notifyVolumeChanged. Setters such as setVolumes and setControlsEnabled may run
 * before onCreateView: they store fields that onCreateView later applies to the views. Pickers are
 * launched through the overridden startActivityForResult, which raises a waitActivityResult flag
 * kept in the inherited preferences, and onActivityResult acts only while that flag is set.
 */
package com.velbeno.gifshow.fragment;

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

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.preview.MusicPickerActivity;
import com.velbeno.gifshow.activity.preview.PreviewHost;
import com.velbeno.gifshow.adapter.MusicAdapter;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicClipInfo;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.MusicActivity;
import com.velbeno.gifshow.music.util.MusicEvents;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.resource.ResourceDownloadDialog;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.gifshow.widget.decoration.SpacingItemDecoration;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.io.IoUtils;
import com.velbeno.widget.NpaLinearLayoutManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MusicPickerFragment extends PhotoBaseFragment implements AdapterView.OnItemClickListener {
    private TextView titleView;

    private SeekBar musicSeekBar;
    SeekBar voiceSeekBar;
    private TextView musicPercentText;
    private TextView voicePercentText;

    /**
     * Receiver of every selection, volume and recording event. It may be null, in which case
     * events are dropped and notifyVolumeChanged does not update the stored volumes.
     */
    MusicSelectionListener listener;
    MusicAdapter adapter = new MusicAdapter(this);

    /**
     * Volumes are fractions from 0 to 1, or null until setVolumes or a slider change sets them;
     * the percent labels are not filled while a volume is null.
     */
    Float voiceVolume;
    private Float musicVolume;
    /**
     * Set by setDurations. Outside photo mode the pickers receive this value plus 1000, so 5000
     * becomes 6000.
     */
    private int duration;
    /**
     * Handed to the recorder dialog as its elapsedMillis.
     */
    private int contextId;

    private boolean musicEnabled = true;
    private boolean voiceEnabled;
    private ResourceDownloadDialog downloadDialog;
    private View voiceControlView;
    public boolean supportVoiceControl = true;
    /**
     * True between launching a picker from here and handling its result. It is mirrored into
     * preferences so that a recreated view reads it back.
     */
    private boolean waitActivityResult = false;

    public MusicPickerFragment() {
        setArguments(new Bundle());
    }

    public final void setDurations(int duration, int contextId) {
        this.duration = duration;
        this.contextId = contextId;
    }

    /**
     * Scans the adapter linearly for the first item whose textRes equals pickerType, and returns
     * -1 when no item matches.
     */
    final int findItemPosition(int pickerType) {
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            if (adapter.getItemAt(position) != null && adapter.getItemAt(position).textRes == pickerType) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restored = false;

        View view = inflater.inflate(2131689856, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(2131495412);
        LinearLayoutManager layoutManager = new NpaLinearLayoutManager(getContext());
        // Orientation 0 is LinearLayoutManager's horizontal orientation.
        layoutManager.setOrientation(0);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(2131231073)));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(this.adapter);
        this.titleView = (TextView) view.findViewById(2131495409);
        this.voicePercentText = (TextView) view.findViewById(2131495410);
        this.musicPercentText = (TextView) view.findViewById(2131495406);

        this.voiceControlView = view.findViewById(2131495404);
        // Values already stored in preferences take precedence over the field defaults, so
        // settings made before the view was recreated come back.
        this.supportVoiceControl = preferences.getBoolean("supportVoiceControl", this.supportVoiceControl);
        this.waitActivityResult = preferences.getBoolean("waitActivityResult", this.waitActivityResult);
        // Applies visibility, rebuilds the adapter items and writes the value back to preferences.
        setVoiceControlSupported(this.supportVoiceControl);

        this.musicSeekBar = (SeekBar) view.findViewById(2131495407);
        // Sliders run from 0 to 1000, so a volume maps to progress times 1000: 0.25 gives progress
        // 250 and a label of 25.
        this.musicSeekBar.setMax(1000);
        // Initial progress is set before the change listener is attached, so building the view
        // does not fire notifyVolumeChanged.
        this.musicSeekBar.setProgress((int) (1000.0F * (this.musicVolume == null ? 0.0F : this.musicVolume)));
        if (this.musicVolume != null) {
            this.musicPercentText.setText(String.valueOf((int) (100.0F * this.musicVolume)));
        }
        this.musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Recomputes both volumes from the slider positions before the label reads
                // musicVolume.
                MusicPickerFragment.this.notifyVolumeChanged();
                if (MusicPickerFragment.this.musicVolume != null) {
                    MusicPickerFragment.this.musicPercentText.setText(String.valueOf((int) (MusicPickerFragment.this.musicVolume * 100.0F)));
                }
            }

            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.voiceSeekBar = (SeekBar) view.findViewById(2131495411);
        this.voiceSeekBar.setMax(1000);
        float voice = this.voiceVolume != null ? this.voiceVolume.floatValue() : 0.0F;
        this.voiceSeekBar.setProgress((int) (1000.0F * voice));
        if (this.voiceVolume != null) {
            this.voicePercentText.setText(String.valueOf((int) (100.0F * this.voiceVolume.floatValue())));
        }
        this.voiceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MusicPickerFragment.this.notifyVolumeChanged();
                if (MusicPickerFragment.this.voiceVolume != null) {
                    MusicPickerFragment.this.voicePercentText.setText(String.valueOf((int) (MusicPickerFragment.this.voiceVolume * 100.0F)));
                }
            }

            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            public final void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Applies enable flags stored by setControlsEnabled, which may have run before the view
        // existed.
        this.musicSeekBar.setEnabled(this.musicEnabled);
        this.voiceSeekBar.setEnabled(this.voiceEnabled);
        return view;
    }

    /**
     * Converts both slider positions to fractions (progress 333 of 1000 gives 0.333), stores them
     * and reports the pair. With no listener, nothing is stored or reported.
     */
    final void notifyVolumeChanged() {
        if (this.listener != null) {
            this.musicVolume = (this.musicSeekBar.getProgress() * 1.0F) / this.musicSeekBar.getMax();
            this.voiceVolume = (this.voiceSeekBar.getProgress() * 1.0F) / this.voiceSeekBar.getMax();
            this.listener.onVolumeChanged(this.musicVolume, this.voiceVolume);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean enabled = true;
        // Ignores taps that arrive after detach and positions outside the adapter's range.
        if (!isDetached() && position >= 0 && position < this.adapter.getItemCount()) {
            MusicAdapter.Preset preset = this.adapter.getItemAt(position);
            if (preset != null) {
                // Toggle item: flips adapter.enabled, redraws the list and reports the new state.
                if (preset.textRes == 2131166075) {
                    MusicAdapter musicAdapter = this.adapter;
                    if (this.adapter.enabled) {
                        enabled = false;
                    }
                    musicAdapter.enabled = enabled;
                    musicAdapter.notifyDataSetChanged();
                    if (this.listener != null) {
                        this.listener.onOptionToggled(this.adapter.enabled);
                    }
                } else if (preset.textRes == 2131166072) {
                    AudioRecorderFragment recorder = new AudioRecorderFragment();
                    recorder.elapsedMillis = this.contextId;
                    recorder.recordListener = new RecordCallback(this);
                    try {
                        recorder.show(getFragmentManager(), "recorder");
                    } catch (Exception ex) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
                    }
                    if (this.listener != null) {
                        this.listener.onRecorderShown();
                    }
                    ToastUtil.info(2131166324);
                    if (this.listener != null) {
                        this.listener.onMusicSelected(null);
                    }
                } else if (preset.textRes == 2131166064) {
                    Intent intent = new Intent(getActivity(), MusicPickerActivity.class);
                    if ((getActivity() instanceof PreviewHost)
                            && ((PreviewHost) getActivity()).isPhotoMode()) {
                        intent.putExtra("DURATION", -1);
                    } else {
                        intent.putExtra("DURATION", this.duration + 1000);
                    }
                    startActivityForResult(intent, 257);
                    getActivity().overridePendingTransition(2130837536, 2130837529);
                } else if (preset.textRes == 2131166068) {
                    openMusicActivity();
                } else if (preset.textRes == 2131166058) {
                    openMusicActivity();
                } else if (preset.textRes == 2131166066) {
                    int index = findItemPosition(2131166066);
                    this.adapter.select(index).notifyDataSetChanged();
                    updateMusicInfo(null);
                    if (this.listener != null) {
                        this.listener.onMusicSelected(null);
                    }
                } else {
                    // Any other item is a bundled track. A ks URI with host asset resolves to the
                    // FILTER resource file named by its last path segment, and becomes null when
                    // that file is missing.
                    String musicResource = this.adapter.pickRandomTrack(position);
                    if (musicResource != null) {
                        Uri uri = Uri.parse(musicResource);
                        if ("ks".equalsIgnoreCase(uri.getScheme()) && "asset".equalsIgnoreCase(uri.getHost())) {
                            File file = ResourceManager.getResourceFile(ResourceManager.Category.FILTER, uri.getLastPathSegment());
                            if (file.exists()) {
                                musicResource = file.getAbsolutePath();
                            } else {
                                musicResource = null;
                            }
                        }
                    }
                    // With no usable track, any open download dialog is replaced by a new one, the
                    // item with text 2131166156 is selected and the music is cleared. The return
                    // skips the selection below.
                    if (TextUtils.isEmpty(musicResource)) {
                        if (this.downloadDialog != null) {
                            this.downloadDialog.dismiss();
                        }
                        this.downloadDialog = new ResourceDownloadDialog(getActivity(), ResourceManager.Category.FILTER);
                        this.downloadDialog.show();
                        int downloadPosition = findItemPosition(2131166156);
                        this.adapter.select(downloadPosition).notifyDataSetChanged();
                        updateMusicInfo(null);
                        return;
                    }
                    this.adapter.select(position).notifyDataSetChanged();
                    // Builds a LOCAL clip titled by the item's text, with audio offset 0 and a
                    // clip range of 0 to 0 on the same path.
                    updateMusicInfo(new MusicClipInfo(MusicClipInfo.MusicSource.LOCAL, GifshowApplication.getInstance().getString(this.adapter.getTextRes(position)), musicResource, true).withAudio(musicResource, 0).withClipRange(musicResource, 0, 0));
                }
            }
        }
    }

    /**
     * Stores the volumes and moves the sliders if they exist. Each setProgress that changes a
     * position fires notifyVolumeChanged, which recomputes both fields from the sliders. With a
     * listener attached, 0.3337 is therefore stored back as 0.333, and the first callback pairs
     * the new music value with the old voice position.
     */
    public final void setVolumes(float music, float voice) {
        this.musicVolume = Float.valueOf(music);
        this.voiceVolume = Float.valueOf(voice);
        if (this.musicSeekBar != null) {
            this.musicSeekBar.setProgress((int) (1000.0F * music));
        }
        if (this.voiceSeekBar != null) {
            this.voiceSeekBar.setProgress((int) (1000.0F * voice));
        }
    }

    /**
     * Stores the enable flags for onCreateView and applies them right away if the sliders already
     * exist.
     */
    public final void setControlsEnabled(boolean music, boolean voice) {
        this.musicEnabled = music;
        this.voiceEnabled = voice;
        if (this.musicSeekBar != null) {
            this.musicSeekBar.setEnabled(this.musicEnabled);
        }
        if (this.voiceSeekBar != null) {
            this.voiceSeekBar.setEnabled(this.voiceEnabled);
        }
    }

    /**
     * Writes the flag to preferences, shows or hides the voice controls, and rebuilds the adapter
     * items from MusicAdapter.presets in their order.
     */
    public final void setVoiceControlSupported(boolean supported) {
        this.preferences.putBoolean("supportVoiceControl", supported);
        this.supportVoiceControl = supported;
        if (this.voiceControlView != null) {
            this.voiceControlView.setVisibility(this.supportVoiceControl ? View.VISIBLE : View.GONE);
        }

        // Rebuild the visible items, leaving out the toggle item when the options hide it
        MusicAdapter musicAdapter = this.adapter;
        musicAdapter.items.clear();
        for (MusicAdapter.Preset preset : MusicAdapter.presets) {
            if (preset.textRes == 2131166075 && !this.supportVoiceControl) {
                continue;
            }
            musicAdapter.items.add(preset);
        }
        musicAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onDestroy() {
        // Dismisses the download dialog so that it does not outlive the fragment.
        if (this.downloadDialog != null) {
            this.downloadDialog.dismiss();
            this.downloadDialog = null;
        }
        super.onDestroy();
    }

    /**
     * Both overloads mark a result as awaited after launching and persist the flag.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.waitActivityResult = true;
        this.preferences.putBoolean("waitActivityResult", this.waitActivityResult);
    }

    @Override
    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        this.waitActivityResult = true;
        this.preferences.putBoolean("waitActivityResult", this.waitActivityResult);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean isThumbnailView = true;
        super.onActivityResult(requestCode, resultCode, data);
        if (this.waitActivityResult) {
            // isThumbnailView stays true only when the host activity is a PreviewHost
            // showing its thumbnail view.
            if (!(getActivity() instanceof PreviewHost) || !((PreviewHost) getActivity()).isPhotoMode()) {
                isThumbnailView = false;
            }
            // These locals are shared by both request branches.
            File musicResult;
            int recordPosition;
            MusicClipInfo musicClipInfo;
            if (257 == requestCode) {
                // A cancelled pick, or a missing or nonexistent file,
                // changes nothing, but the flag is still cleared below.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri == null) {
                            musicResult = null;
                        } else {
                            // The URI's path is opened as a local File; the other parts of the URI
                            // are not used.
                            musicResult = new File(uri.getPath());
                        }
                        if (musicResult != null && musicResult.exists()) {
                            String lrcContent = data.getStringExtra("music_meta");
                            // Selects the picker item and builds a LOCAL clip, titled with that
                            // item's text, from the result extras and the music_meta string.
                            recordPosition = findItemPosition(2131166064);
                            this.adapter.select(recordPosition).notifyDataSetChanged();
                            musicClipInfo = MusicActivity.buildMusicClipInfo(data, MusicClipInfo.MusicSource.LOCAL, GifshowApplication.getInstance().getString(2131166064), lrcContent);
                            updateMusicInfo(musicClipInfo);
                            if (this.listener != null) {
                                // A local pick carries no Music object, so the listener receives
                                // null.
                                this.listener.onMusicSelected(null);
                            }
                        }
                    }
                }
                this.waitActivityResult = false;
            } else if (258 == requestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri == null) {
                            musicResult = null;
                        } else {
                            musicResult = new File(uri.getPath());
                        }
                        String lrcContent = data.getStringExtra("music_meta");
                        Music music = (Music) data.getParcelableExtra("music");
                        if (musicResult != null && musicResult.exists()) {
                            musicResult.getAbsolutePath();
                            recordPosition = findItemPosition(2131166058);
                            this.adapter.select(recordPosition).notifyDataSetChanged();
                            if (isThumbnailView) {
                                data.getIntExtra("result_duration", 0);
                            }
                            if (music.type == MusicType.LOCAL) {
                                updateMusicInfo(MusicActivity.buildMusicClipInfo(data, MusicClipInfo.MusicSource.LOCAL, GifshowApplication.getInstance().getString(2131166064), lrcContent));
                            } else {
                                // Online clips are titled with the fixed string online_music.
                                updateMusicInfo(MusicActivity.buildMusicClipInfo(data, MusicClipInfo.MusicSource.ONLINE, "online_music", lrcContent));
                            }
                            // Usage is recorded only when the returned file exists.
                            MusicEvents.recordUsage(music);
                        }
                        // Unlike request 257, the listener receives the returned Music even when
                        // the file is missing.
                        if (this.listener != null) {
                            this.listener.onMusicSelected(music);
                        }
                    }
                }
                this.waitActivityResult = false;
            }
            // Persists the flag. Results for any request code other than 257 and 258 leave it
            // true.
            this.preferences.putBoolean("waitActivityResult", this.waitActivityResult);
        }
    }

    /**
     * Deletes the old background image, then launches MusicActivity with that path, using the same
     * duration rule as the picker. The host's preview bitmap is written to the path afterwards on
     * a background executor, and the launch does not wait for the write.
     */
    private void openMusicActivity() {
        String outPath = new File(GifshowApplication.filesDir, "music_background.png").getAbsolutePath();
        IoUtils.delete(outPath);
        int duration;
        if ((getActivity() instanceof PreviewHost) && ((PreviewHost) getActivity()).isPhotoMode()) {
            duration = -1;
        } else {
            duration = this.duration + 1000;
        }
        startActivityForResult(MusicActivity.buildIntent(getActivity(), outPath, duration), 258);
        getActivity().overridePendingTransition(2130837536, 2130837529);
        new AsyncTask() {
            @Override
            protected final Object doInBackground(Object[] objArr) {
                return saveBackground();
            }

            // Writes nothing when the host is not a PreviewHost or returns no bitmap. PNG ignores
            // the quality value 100, and the stream is closed in finally even when the write
            // fails.
            private Void saveBackground() {
                Bitmap bitmap = null;
                if (MusicPickerFragment.this.getActivity() instanceof PreviewHost) {
                    bitmap = ((PreviewHost) MusicPickerFragment.this.getActivity()).getPreviewBitmap();
                }
                if (bitmap != null) {
                    File backgroundPath = new File(GifshowApplication.filesDir, "music_background.png");
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(backgroundPath);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    } catch (IOException e) {
                        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                    } finally {
                        IoUtils.closeQuietly(fos);
                    }
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.BACKGROUND_EXECUTOR, new Void[0]);
    }

    /**
     * The view must already exist, because the sliders are used without null checks. A null clip
     * or empty path sets voice to 0 and leaves music as it is. A real file sets both sliders to
     * 500, which reaches the listener as 0.5 each when the slider actually moves.
     */
    final void updateMusicInfo(MusicClipInfo musicClipInfo) {
        if (musicClipInfo == null || TextUtils.isEmpty(musicClipInfo.filePath)) {
            this.voiceSeekBar.setProgress(0);
        } else {
            this.musicSeekBar.setProgress(500);
            this.voiceSeekBar.setProgress(500);
        }
        // The title depends on the adapter's selected index: index 1 shows text 2131166072, and
        // any other index shows 2131166059.
        if (this.adapter.selectedIndex == 1) {
            this.titleView.setText(2131166072);
        } else {
            this.titleView.setText(2131166059);
        }
        if (this.listener != null) {
            this.listener.onMusicClipChanged(musicClipInfo);
        }
    }

    /**
     * Events that the host receives from this fragment and from RecordCallback; each call site
     * checks for a null listener first.
     */
    public interface MusicSelectionListener {
        void onRecorderShown();

        void onRecordStarted();

        void onRecordStopped();

        void onVolumeChanged(float musicVolume, float voiceVolume);

        void onMusicClipChanged(MusicClipInfo musicClipInfo);

        void onMusicSelected(Music music);

        void onOptionToggled(boolean enabled);
    }
}
