/*
 * Runs a screen for joining two clips into one video. It reads the clip paths from the "PHOTOS"
 * extra and starts a SplitJointTask with them. It then previews the result in a BufferPlayerView,
 * with per-side sound toggles, swap and reverse buttons, and two mirrored frame galleries for
 * duplicating or deleting frames. jointModel and player are shared by every handler. This class
 * only ever clears jointModel, so most handlers guard against it being null. onStart binds the
 * preview, onPause and onResume pause and resume both the preview and the edit timer, and
 * onDestroy cancels the task before releasing the model and the player.
 */
package com.velbeno.gifshow.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.core.ComposedVideo;
import com.velbeno.gifshow.log.EditTimer;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.media.player.BufferPlayerView;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.EncodeSizeUtils;
import com.velbeno.gifshow.util.RecordResultUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.widget.GalleryEx;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.BaseListAdapter;
import com.velbeno.utility.IdGenerator;

import java.io.File;

public class JointActivity extends BaseActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener {
    static final int screenWidth = EncodeSizeUtils.getPreviewWidth();
    static final int screenHeight = EncodeSizeUtils.getPreviewHeight();

    @Override
    public String getUrl() {
        return "ks://joint";
    }

    /**
     * 播放控制
     */
    private com.velbeno.gifshow.media.player.DualAudioPlayer player;

    /**
     * 视频拼接控制类
     */
    ComposedVideo jointModel;

    /**
     * 播放控制视图
     */
    BufferPlayerView playerView;
    ToggleButton leftToggle;
    ToggleButton rightToggle;

    SplitJointTask loadTask;

    private Button matchButton;

    String leftPath, rightPath;
    /**
     * 合并后的视频
     */
    String outputPath;

    EditTimer statLogger;

    /**
     * Passed to playerView.bind as its third argument each time the preview is bound.
     */
    int pageIndex = EncodeSizeUtils.getEncodeDelay();

    private GalleryEx leftGallery = null;
    private GalleryEx rightGallery = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate, so the screen stays on for the whole editing
        // session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        statLogger = new EditTimer();

        Intent intent = getIntent();
        String[] videoPaths = intent.getStringArrayExtra("PHOTOS");
        // With a null or empty path array nothing is built: a toast is queued and the activity
        // finishes at once.
        if (videoPaths != null && videoPaths.length != 0) {
            if (videoPaths.length == 1) {
                // A single path is duplicated, so the same clip fills both the left and the right
                // side.
                videoPaths = new String[]{videoPaths[0], videoPaths[0]};
            }
            setContentView(R.layout.ci);
            enableStatusBarTint();

            KwaiActionBar actionBar = ((KwaiActionBar) findViewById(R.id.bm))
                    .setBarResources(R.drawable.q5, R.drawable.q7, R.string.it);
            actionBar.rightClickListener = this;
            actionBar.setLeftClickListener(this);

            playerView = (BufferPlayerView) findViewById(R.id.gm);

            leftGallery = (GalleryEx) findViewById(R.id.po);
            leftGallery.setOnItemSelectedListener(this);
            leftGallery.setOnItemClickListener(this);
            leftGallery.setCallbackDuringFling(false);
            layoutGallery(leftGallery);

            rightGallery = (GalleryEx) findViewById(R.id.pr);
            rightGallery.setOnItemSelectedListener(this);
            rightGallery.setOnItemClickListener(this);
            rightGallery.setCallbackDuringFling(false);
            layoutGallery(rightGallery);
            showAnimation = AnimationUtils.loadAnimation(this, R.anim.p);
            hideAnimation = AnimationUtils.loadAnimation(this, R.anim.q);

            matchButton = (Button) findViewById(R.id.pu);
            leftToggle = (ToggleButton) findViewById(R.id.pp);
            rightToggle = (ToggleButton) findViewById(R.id.pq);

            // A "BUFFER" entry is replaced by the "AUDIO" extra; the raw videoPaths values still
            // go to the task alongside these resolved paths.
            leftPath = "BUFFER".equals(videoPaths[0]) ? intent.getStringExtra("AUDIO") : videoPaths[0];
            rightPath = "BUFFER".equals(videoPaths[1]) ? intent.getStringExtra("AUDIO") : videoPaths[1];

            // A side gets a checked, visible sound toggle when its duration exceeds 1000 or it has
            // an audio track; otherwise the toggle is hidden but keeps its space.
            boolean colorful = MediaUtility.getVideoDuration(leftPath) > 1000 || MediaUtility.hasAudioTrack(leftPath);
            leftToggle.setChecked(colorful);
            leftToggle.setVisibility(colorful ? View.VISIBLE : View.INVISIBLE);

            colorful = MediaUtility.getVideoDuration(rightPath) > 1000 || MediaUtility.hasAudioTrack(rightPath);
            rightToggle.setChecked(colorful);
            rightToggle.setVisibility(colorful ? View.VISIBLE : View.INVISIBLE);

            // outputPath is set only when both toggles are visible; otherwise it stays null when
            // passed to the task.
            if ((leftToggle.getVisibility() == View.VISIBLE) && (rightToggle.getVisibility() == View.VISIBLE))
                outputPath = new File(App.filesDir, "joint-a-" + IdGenerator.nextId() + ".mp4").getAbsolutePath();

            // Listeners are attached only after the initial setChecked calls, so setting up the
            // toggles does not trigger updatePlayback or log "disable" events.
            leftToggle.setOnCheckedChangeListener(this);
            rightToggle.setOnCheckedChangeListener(this);
            loadTask = new SplitJointTask(this, intent);
            loadTask.start(videoPaths[0], videoPaths[1], leftPath, rightPath, outputPath);
        } else {
            ToastUtil.infoInPendingActivity(null, R.string.m6, 2);
            finish();
        }
    }

    /**
     * The gallery is made twice the screen width and shifted left. For example, with a 1080 px
     * screen where 50dp is 150 px and 10dp is 30 px, the width is 2160 and translationX is
     * -((2160-150)/2-30) = -975.
     */
    private static void layoutGallery(GalleryEx gallery) {
        int screenWidth = DisplayUtils.getScreenWidth();
        gallery.getLayoutParams().width = screenWidth * 2;
        gallery.setTranslationX(-((gallery.getLayoutParams().width
                - DisplayUtils.dipToPixel(50.0F)) / 2 - DisplayUtils.dipToPixel(10.0F)));
    }

    @Override
    @Instrumented
    public void onItemSelected(AdapterView<?> parent, View target, int index, long id) {
        VdsAgent.onItemSelected(this, parent, target, index, id);
        // This mirrors the selection to both galleries. Only a gallery whose selection differs and
        // that has enough items is moved, so the mirroring settles once both match.
        if ((leftGallery.getSelectedItemPosition() != index) && (leftGallery.getCount() > index))
            leftGallery.setSelection(index, true);
        if ((rightGallery.getSelectedItemPosition() != index) && (rightGallery.getCount() > index))
            rightGallery.setSelection(index, true);
        ((BaseListAdapter) leftGallery.getAdapter()).notifyDataSetChanged();
        ((BaseListAdapter) rightGallery.getAdapter()).notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View target, int index, long id) {
        VdsAgent.onItemClick(this, parent, target, index, id);
        if ((parent instanceof GalleryEx)) {
            GalleryAdapter adapter = (GalleryAdapter) ((GalleryEx) parent).getAdapter();
            if (adapter.activity.jointModel != null) {
                // Duplicates the tapped frame in the source's index list. For example, [0,1,2]
                // tapped at index 1 becomes [0,1,1,2]. A tap beyond the list changes nothing.
                int[] positions = adapter.activity.jointModel.getFrameIndexes(adapter.source);
                if (index < positions.length) {
                    // 在点击位置复制一帧
                    int position = positions[index];
                    if (index >= positions.length) {
                        throw new java.lang.IllegalArgumentException();
                    }
                    int[] repositions = new int[positions.length + 1];
                    for (int i = 0; i < index; i++) {
                        repositions[i] = positions[i];
                    }
                    repositions[index] = position;
                    for (int i = index; i < positions.length; i++) {
                        repositions[i + 1] = positions[i];
                    }
                    adapter.activity.jointModel.setFrameIndexes(adapter.source, repositions);
                    adapter.notifyDataSetChanged();
                }
            }
            // The earlier runnable is only flagged cancelled, not removed from the queue; a fresh
            // one is posted 1200 ms later on each tap.
            if (hideRunnable != null) {
                hideRunnable.cancelled = true;
            }
            hideRunnable = new PendingRunnable(this);
            playerView.postDelayed(hideRunnable, 1200);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onStart() {
        super.onStart();

        bindPlayer();
    }

    /**
     * The preview is stopped before super.onStop, while playerView is still usable.
     */
    @Override
    public void onStop() {
        playerView.stop();

        super.onStop();
    }

    @Override
    protected void onPause() {
        playerView.pause();
        statLogger.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.resume();
        statLogger.resume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RecordResultUtils.onPreviewResult runs for every result of request 16, whatever its
        // code.
        if (requestCode == 16) {
            RecordResultUtils.onPreviewResult();
            // RESULT_OK from the preview (request 16): the joined model is then kept
            // unreleased in onDestroy.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                allowRelease = false;
                finish();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // While the model or player view is missing, any click, including swap or match, simply
        // closes the screen.
        if (jointModel == null || playerView == null) {
            finish();
            return;
        }

        int id = v.getId();
        if (id == R.id.kg) {
            finish();
        } else if (id == R.id.kh) {
            new PreviewJointTask(this).start();
        } else {
            if (id == R.id.pt) {
                jointModel.swap();
                playerView.restart();

                boolean leftVideoOnChecked = leftToggle.isChecked();
                boolean rightVideoOnChecked = rightToggle.isChecked();
                // When exactly one toggle is on, their states are exchanged so the sound follows
                // the clip to its new side. For example, left on and right off become left off and
                // right on. Listeners are detached first, so this causes one updatePlayback and no
                // "disable" logs.
                if (leftVideoOnChecked ^ rightVideoOnChecked) {
                    leftToggle.setOnCheckedChangeListener(null);
                    rightToggle.setOnCheckedChangeListener(null);
                    leftToggle.setChecked(rightVideoOnChecked);
                    rightToggle.setChecked(leftVideoOnChecked);
                    leftToggle.setOnCheckedChangeListener(this);
                    rightToggle.setOnCheckedChangeListener(this);
                    updatePlayback();
                }
                StatLogger.logEvent(getUrl(), "swap");
            } else if (id == R.id.ps) {
                jointModel.reverseLeft();
                playerView.restart();
                StatLogger.logEvent(getUrl(), "reverse", "target", "left");
            } else if (id == R.id.pv) {
                jointModel.reverseRight();
                playerView.restart();
                StatLogger.logEvent(getUrl(), "reverse", "target", "right");
            } else if (id == R.id.r4) {
                int position = findItemPosition(leftGallery, v);
                if (position != -1) {
                    removeItem(leftGallery, position);
                } else {
                    position = findItemPosition(rightGallery, v);
                    if (position != -1) {
                        removeItem(rightGallery, position);
                    }
                }
            } else if (id == R.id.pu) {
                // While match mode is selected, both reverse buttons are disabled and the
                // galleries are shown with the show animation.
                matchButton.setSelected(!matchButton.isSelected());
                boolean matched = matchButton.isSelected();
                findViewById(R.id.ps).setEnabled(!matched);
                findViewById(R.id.pv).setEnabled(!matched);
                if (matched && (jointModel == null)) {
                    matchButton.setSelected(false);
                } else {
                    leftGallery.setVisibility(matched ? View.VISIBLE : View.INVISIBLE);
                    rightGallery.setVisibility(matched ? View.VISIBLE : View.INVISIBLE);
                    if (matched) {
                        leftGallery.startAnimation(showAnimation);
                        rightGallery.startAnimation(showAnimation);
                    } else {
                        leftGallery.startAnimation(hideAnimation);
                        rightGallery.startAnimation(hideAnimation);
                    }
                    // Adapters are created lazily on the first show, from firstClip for the left
                    // gallery and secondClip for the right one.
                    if (matched && ((leftGallery.getAdapter() == null) || (rightGallery.getAdapter() == null))) {
                        leftGallery.setAdapter(new GalleryAdapter(this, this.jointModel.firstClip));
                        rightGallery.setAdapter(new GalleryAdapter(this, this.jointModel.secondClip));
                    }
                }
                StatLogger.logEvent(getUrl(), "match");
            }
        }
    }

    /**
     * 绑定播放内容
     */
    final void bindPlayer() {
        // Does nothing until jointModel exists. player may still be null here because only
        // updatePlayback creates it.
        if (this.jointModel != null) {
            playerView.setVisibility(View.VISIBLE);
            playerView.bind(this.jointModel, this.player, pageIndex, this.jointModel.getFrameCount());
        }
    }

    private static int findItemPosition(GalleryEx gallery, View view) {
        try {
            // Any exception from the lookup is turned into -1, the same value AdapterView returns
            // for a view it does not hold.
            return gallery.getPositionForView(view);
        } catch (Throwable e) {
            return -1;
        }
    }

    @Override
    @Instrumented
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        VdsAgent.onCheckedChanged(this, button, checked);
        if (button == leftToggle) {
            updatePlayback();

            // updatePlayback runs on every change, but an event is logged only when a side is
            // muted.
            if (!checked) {
                StatLogger.logEvent(getUrl(), "disable", "target", "left");
            }
        } else if (button == rightToggle) {
            updatePlayback();
            if (!checked) {
                StatLogger.logEvent(getUrl(), "disable", "target", "right");
            }
        }
    }

    private void removeItem(GalleryEx targetGallery, int position) {
        GalleryAdapter adapter = (GalleryAdapter) targetGallery.getAdapter();
        if (adapter.activity.jointModel != null) {
            int[] positions = adapter.activity.jointModel.getFrameIndexes(adapter.source);
            // A list with a single entry is left untouched, so each side keeps at least one frame.
            // The runnable below is still rescheduled in that case.
            if (positions.length != 1) {
                if (position >= positions.length) {
                    throw new java.lang.IllegalArgumentException();
                } else {
                    // 删除该帧并重置显示位置
                    int[] repositions = positions.length <= 1 ? new int[0] : new int[positions.length - 1];
                    for (int i = 0; i < position; i++) {
                        repositions[i] = positions[i];
                    }
                    for (int i = position + 1; i < positions.length; i++) {
                        repositions[i - 1] = positions[i];
                    }
                    adapter.activity.jointModel.setFrameIndexes(adapter.source, repositions);
                    positions = new int[adapter.source.getFrameCount()];
                    for (int i = 0; i < positions.length; i++) {
                        positions[i] = i;
                    }
                    adapter.setPositions(positions);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        if (hideRunnable != null) {
            hideRunnable.cancelled = true;
        }
        hideRunnable = new PendingRunnable(this);
        playerView.postDelayed(hideRunnable, 1200);
    }

    private Animation showAnimation;
    private Animation hideAnimation;

    /**
     * The last posted runnable from a frame edit, kept so the next edit can mark it cancelled.
     */
    PendingRunnable hideRunnable;

    /**
     * Cleared only when the preview returns RESULT_OK; the model is then not released in
     * onDestroy.
     */
    private boolean allowRelease = true;

    @Override
    protected void onDestroy() {
        // The load task is cancelled before the model and player are released, so it stops before
        // the objects it works on are torn down.
        if (loadTask != null) {
            loadTask.cancelTask();
            loadTask = null;
        }

        if ((jointModel != null) && allowRelease) {
            jointModel.release();
            jointModel = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * 刷新播放状态（静音）
     */
    final void updatePlayback() {
        if (player == null) {
            // The player is created lazily from the original left and right paths, and that order
            // never changes after a swap.
            player = new com.velbeno.gifshow.media.player.DualAudioPlayer(this.leftPath, this.rightPath);
        }
        playerView.pause();

        // Each checked toggle maps to full volume (1) and each unchecked one to silence (0).
        float leftVideoVolume = leftToggle.isChecked() ? 1F : 0F;
        float rightVideoVolume = rightToggle.isChecked() ? 1F : 0F;
        // Once swapped, the volumes are passed in reverse order to match the player's fixed path
        // order. For example, left on and right off gives setVolume(0, 1).
        if (jointModel != null && jointModel.isSwapped()) {
            player.setVolume(rightVideoVolume, leftVideoVolume);
        } else {
            player.setVolume(leftVideoVolume, rightVideoVolume);
        }

        // Playback is paused for the change and resumed only if the view had already started; a
        // preview that was never started stays idle.
        if (playerView.isStarted()) {
            playerView.resume();
        }
    }
}
