/*
 * Runs the music panel of the creation screen: a horizontal list of preset entries and two volume
 * seek bars, whose choices go out through the MusicCallback in listener. onItemClick picks an
 * action from the clicked preset's text resource: pick local music, clear it, open the online
 * music screen, record audio, toggle the adapter's enabled flag, or use a built-in track. The two
 * picker screens answer through onActivityResult. Each path that changes the music ends in
 * updateSelection, which resets the bars, sets the status text and publishes name, path, meta,
 * duration and looping. Volumes and enabled flags live in fields so values set before the view
 * exists are applied in onCreateView.
 */
package com.velbeno.gifshow.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.preview.MusicPickerActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.adapter.MusicAdapter;
import com.velbeno.gifshow.util.resource.ResourceDownloadDialog;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.music.MusicActivity;
import com.velbeno.gifshow.music.collection.MusicCollectionManager;
import com.velbeno.utility.AsyncTask;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.gifshow.util.resource.ResourceManager.Category;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.decoration.SpacingItemDecoration;
import com.velbeno.utility.io.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import android.app.Activity;

public class MusicFragment extends CreatorFragment implements AdapterView.OnItemClickListener {
    /** The page whose sound the music panel changes: its original sound, the music and their volumes. */
    public interface Host {
        void muteAll();

        void restartPreview();

        void restoreAudio();

        void setOriginAudioEnabled(boolean on);

        void setMusicClip(com.velbeno.gifshow.model.MusicClipInfo clipInfo);

        void setMusic(Music music);

        void setVolumes(float originalVolume, float musicVolume);
    }

    public MusicAdapter musicAdapter = new MusicAdapter(this);
    public MusicCallback listener;
    /**
     * Sent to both pickers as maxDuration + 1000, except when the host is a PreviewActivity with a
     * photo source, which gets -1.
     */
    public int maxDuration;
    /**
     * Copied into the recorder's elapsedMillis when recording starts.
     */
    public int recordLimit;
    /**
     * The first bar starts enabled and the second disabled until setSeekBarsEnabled changes them.
     */
    private boolean firstEnabled = true;
    private SeekBar firstSeekBar;
    /**
     * Volume as a fraction of the bar; null means none set yet and is shown as progress 0.
     */
    private Float firstVolume;
    private ResourceDownloadDialog downloadDialog;
    private boolean secondEnabled;
    private SeekBar secondSeekBar;
    private Float secondVolume;
    private TextView statusText;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        float f = 0.0f;
        View inflate = layoutInflater.inflate(R.layout.fn, viewGroup, false);
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.yf);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Orientation 0 is LinearLayoutManager's horizontal orientation.
        linearLayoutManager.setOrientation(0);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.ej)));
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(this.musicAdapter);
        this.statusText = (TextView) inflate.findViewById(R.id.ye);
        this.firstSeekBar = (SeekBar) inflate.findViewById(R.id.wq);
        // Volumes map onto 0..1000; the cast truncates, so 0.3337 becomes 333.
        this.firstSeekBar.setMax(1000);
        this.firstSeekBar.setProgress((int) ((this.firstVolume == null ? 0.0f : this.firstVolume.floatValue()) * 1000.0f));
        this.firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @Instrumented
            public final void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires for programmatic setProgress calls from setVolumes and
                // updateSelection when the value changes, so those reach the listener as well.
                MusicFragment.this.notifyProgressChanged();
            }
        });
        this.secondSeekBar = (SeekBar) inflate.findViewById(R.id.ws);
        this.secondSeekBar.setMax(1000);
        SeekBar seekBar = this.secondSeekBar;
        if (this.secondVolume != null) {
            f = this.secondVolume.floatValue();
        }
        seekBar.setProgress((int) (f * 1000.0f));
        this.secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @Instrumented
            public final void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }

            @Override
            public final void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MusicFragment.this.notifyProgressChanged();
            }
        });
        // Applied here so flags set before the view existed take effect.
        this.firstSeekBar.setEnabled(this.firstEnabled);
        this.secondSeekBar.setEnabled(this.secondEnabled);
        return inflate;
    }

    final void notifyProgressChanged() {
        if (this.listener != null) {
            // Example: progress 250 of max 1000 gives 0.25. Without a listener the volume fields
            // are not refreshed from the bars.
            this.firstVolume = this.firstSeekBar.getProgress() * 1.0f / this.firstSeekBar.getMax();
            this.secondVolume = this.secondSeekBar.getProgress() * 1.0f / this.secondSeekBar.getMax();
            this.listener.onSeek(this.firstVolume.floatValue(), this.secondVolume.floatValue());
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent;
        VdsAgent.onItemClick(this, adapterView, view, position, l);
        // Clicks are ignored while the fragment is being removed and for positions outside MusicAdapter.presets.
        if (!isRemoving() && position >= 0 && position < MusicAdapter.presets.size()) {
            // The action depends on the preset's text resource; any unmatched entry is treated as
            // a built-in track at this position.
            switch (MusicAdapter.presets.get(position).textRes) {
                case R.string.lk:
                    // Request 257 comes back to the local-pick branch of onActivityResult.
                    intent = new Intent(getActivity(), MusicPickerActivity.class);
                    if ((getActivity() instanceof PreviewActivity) && ((PreviewActivity) getActivity()).isPhotoSource()) {
                        intent.putExtra("DURATION", -1);
                    } else {
                        // Example: maxDuration 15000 sends 16000.
                        intent.putExtra("DURATION", this.maxDuration + 1000);
                    }
                    startActivityForResult(intent, 257);
                    getActivity().overridePendingTransition(R.anim.s, R.anim.q);
                    return;
                case R.string.lm:
                    // The trailing notifyDataSetChanged() notifies the adapter's observers of the change.
                    this.musicAdapter.select(2).notifyDataSetChanged();
                    // A null path sets the second bar to 0 and publishes nothing playable.
                    updateSelection(null, null, null, 0L, false);
                    if (this.listener != null) {
                        this.listener.onMusicSelected(null);
                        return;
                    }
                    return;
                case R.string.lo:
                    // Any earlier image at this path is deleted before the music screen starts;
                    // the background task below writes a new one.
                    String absolutePath = new File(App.filesDir, "music_background.png").getAbsolutePath();
                    FileUtil.delete(absolutePath);
                    intent = MusicActivity.buildIntent(getActivity(), absolutePath, (!(getActivity() instanceof PreviewActivity) || !((PreviewActivity) getActivity()).isPhotoSource()) ? this.maxDuration + 1000 : -1);
                    // Request 258 comes back to the online-music branch of onActivityResult.
                    startActivityForResult(intent, 258);
                    getActivity().overridePendingTransition(R.anim.s, R.anim.q);
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected final Void doInBackground(Void... params) {
                            return saveBackgroundImage();
                        }

                        // Writes the first preview frame to the music background image file.
                        private Void saveBackgroundImage() {
                            FileOutputStream fileOutputStream = null;
                            // Only a PreviewActivity has a frame buffer to read, so other hosts
                            // write nothing.
                            if (!(MusicFragment.this.getActivity() instanceof PreviewActivity)) {
                                return null;
                            }
                            FrameBuffer frameBuffer = ((PreviewActivity) MusicFragment.this.getActivity()).decoratorBuffer.videoBuffer;
                            // The bitmap matches the video buffer's size, and frame 0 is read into
                            // it.
                            Bitmap createBitmap = Bitmap.createBitmap(frameBuffer.getWidth(), frameBuffer.getHeight(), Bitmap.Config.ARGB_8888);
                            frameBuffer.readFrameInto(0, createBitmap);
                            try {
                                fileOutputStream = new FileOutputStream(new File(App.filesDir, "music_background.png"));
                                // PNG is lossless, so the quality value of 100 has no effect.
                                createBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } finally {
                                // Runs on both success and failure; the stream may still be null
                                // if opening the file threw.
                                FileUtil.closeQuietly(fileOutputStream);
                            }
                            return null;
                        }
                    }.executeOnExecutor(AsyncTask.DEFAULT_EXECUTOR, new Void[0]);
                    return;
                case R.string.lq:
                    AudioRecorderFragment audioRecorderFragment = new AudioRecorderFragment();
                    // Carries recordLimit over to the recorder.
                    audioRecorderFragment.elapsedMillis = this.recordLimit;
                    audioRecorderFragment.recordListener = new PlaybackCallback() {
                        @Override
                        public final void onStart() {
                            // The recorder's start and end become onShow and onHide on the
                            // listener.
                            if (MusicFragment.this.listener != null) {
                                MusicFragment.this.listener.onShow();
                            }
                        }

                        @Override
                        public final void onEnd() {
                            if (MusicFragment.this.listener != null) {
                                MusicFragment.this.listener.onHide();
                            }
                        }

                        @Override
                        public final void onProgress(String path, long duration) {
                            // Every progress tick selects position 1 again and republishes the
                            // recorded path with that duration. updateSelection shows the recording
                            // status text only when selectedIndex is 1.
                            MusicFragment.this.musicAdapter.select(1).notifyDataSetChanged();
                            MusicFragment.this.updateSelection(App.getInstance().getString(R.string.lq), path, null, duration, false);
                        }
                    };
                    try {
                        // A failure to show the recorder is only printed, and the steps below
                        // still run.
                        audioRecorderFragment.show(getFragmentManager(), "recorder");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After the recorder opens, the listener gets onBack, a toast is shown and the
                    // selection is reported as null.
                    if (this.listener != null) {
                        this.listener.onBack();
                    }
                    ToastUtil.info(R.string.ob, new Object[0]);
                    if (this.listener != null) {
                        this.listener.onMusicSelected(null);
                        return;
                    }
                    return;
                case R.string.ls:
                    MusicAdapter musicAdapter = this.musicAdapter;
                    // Toggles enabled and reports the new value through onLoadingChanged.
                    musicAdapter.enabled = !this.musicAdapter.enabled;
                    musicAdapter.notifyDataSetChanged();
                    if (this.listener != null) {
                        this.listener.onLoadingChanged(this.musicAdapter.enabled);
                        return;
                    }
                    return;
                default:
                    String pickSongUrl = this.musicAdapter.pickRandomTrack(position);
                    if (pickSongUrl == null) {
                        pickSongUrl = null;
                    } else {
                        Uri parse = Uri.parse(pickSongUrl);
                        if ("ks".equalsIgnoreCase(parse.getScheme())) {
                            if ("asset".equalsIgnoreCase(parse.getHost())) {
                                File resourceFile = ResourceManager.getResourceFile(Category.FILTER, parse.getLastPathSegment());
                                if (resourceFile.exists()) {
                                    pickSongUrl = resourceFile.getAbsolutePath();
                                } else {
                                    pickSongUrl = null;
                                }
                            }
                        }
                    }
                    // An empty or null track shows a download dialog for FILTER resources, first
                    // dismissing any open one so only one is shown. It then selects position 3 and
                    // clears the music.
                    if (StringUtils.isEmpty(pickSongUrl)) {
                        if (this.downloadDialog != null) {
                            this.downloadDialog.dismiss();
                        }
                        this.downloadDialog = new ResourceDownloadDialog(getActivity(), Category.FILTER);
                        this.downloadDialog.show();
                        this.musicAdapter.select(3).notifyDataSetChanged();
                        updateSelection(null, null, null, 0L, false);
                        return;
                    }
                    this.musicAdapter.select(position).notifyDataSetChanged();
                    // Built-in tracks are the only selection published with looping set to true.
                    updateSelection(App.getInstance().getString(this.musicAdapter.getTextRes(position)), pickSongUrl, null, 0L, true);
                    return;
            }
        }
    }

    /**
     * Stores the values for onCreateView and moves any existing bars, e.g. 0.5 becomes progress
     * 500; a change of progress then reports both volumes through onProgressChanged.
     */
    public final void setVolumes(float f, float f2) {
        this.firstVolume = f;
        this.secondVolume = f2;
        if (this.firstSeekBar != null) {
            this.firstSeekBar.setProgress((int) (1000.0f * f));
        }
        if (this.secondSeekBar != null) {
            this.secondSeekBar.setProgress((int) (1000.0f * f2));
        }
    }

    /**
     * Stores the flags and applies them at once if the bars exist; otherwise onCreateView applies
     * them.
     */
    public final void setSeekBarsEnabled(boolean firstEnabled, boolean secondEnabled) {
        this.firstEnabled = firstEnabled;
        this.secondEnabled = secondEnabled;
        if (this.firstSeekBar != null) {
            this.firstSeekBar.setEnabled(this.firstEnabled);
        }
        if (this.secondSeekBar != null) {
            this.secondSeekBar.setEnabled(this.secondEnabled);
        }
    }

    @Override
    public final void onDestroyView() {
        // The dialog is dismissed and cleared before the view is torn down, so a later click
        // starts from no dialog.
        if (this.downloadDialog != null) {
            this.downloadDialog.dismiss();
            this.downloadDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        File file;
        int duration = 0;
        super.onActivityResult(requestCode, resultCode, intent);
        // Only for a photo source is result_duration read from the result; otherwise the duration
        // stays 0.
        boolean photoSource = (getActivity() instanceof PreviewActivity) && ((PreviewActivity) getActivity()).isPhotoSource();
        // The local pick needs RESULT_OK and a data Uri whose path exists; otherwise nothing
        // changes. On success the listener gets onMusicSelected(null).
        if (257 == requestCode) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                Uri data = intent.getData();
                if (data == null) {
                    file = null;
                } else {
                    file = new File(data.getPath());
                }
                if (file != null && file.exists()) {
                    String absolutePath = file.getAbsolutePath();
                    // A local file selects position 3 and is published under the local-pick label.
                    this.musicAdapter.select(3).notifyDataSetChanged();
                    if (photoSource) {
                        duration = intent.getIntExtra("result_duration", 0);
                    }
                    updateSelection(App.getInstance().getString(R.string.lk), absolutePath, null, duration, false);
                    if (this.listener != null) {
                        this.listener.onMusicSelected(null);
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        } else if (258 == requestCode && resultCode == Activity.RESULT_OK && intent != null) {
            Uri data2 = intent.getData();
            if (data2 == null) {
                file = null;
            } else {
                file = new File(data2.getPath());
            }
            String musicMeta = intent.getStringExtra("music_meta");
            Music music = (Music) intent.getParcelableExtra("music");
            if (file != null && file.exists()) {
                String absolutePath2 = file.getAbsolutePath();
                this.musicAdapter.select(4).notifyDataSetChanged();
                if (photoSource) {
                    duration = intent.getIntExtra("result_duration", 0);
                }
                // The literal name "online_music" marks this as an online pick, with the picker's
                // metadata string passed as meta.
                updateSelection("online_music", absolutePath2, musicMeta, duration, false);
                MusicCollectionManager.add(music);
            }
            if (this.listener != null) {
                this.listener.onMusicSelected(music);
            }
        }
    }

    /**
     * A null path sets only the second bar to 0 and leaves the first unchanged. Any path sets both
     * bars to 500, half volume. Because a change of progress fires onProgressChanged, the listener
     * may receive onSeek before onPublish.
     */
    final void updateSelection(String name, String path, String meta, long duration, boolean looping) {
        if (path == null) {
            this.secondSeekBar.setProgress(0);
        } else {
            this.firstSeekBar.setProgress(500);
            this.secondSeekBar.setProgress(500);
        }
        // Position 1 is the recording entry, so the status text shows the recording label only
        // while it is selected.
        if (this.musicAdapter.selectedIndex == 1) {
            this.statusText.setText(R.string.lq);
        } else {
            this.statusText.setText(R.string.lf);
        }
        if (this.listener != null) {
            this.listener.onPublish(name, path, meta, duration, looping);
        }
    }
}
