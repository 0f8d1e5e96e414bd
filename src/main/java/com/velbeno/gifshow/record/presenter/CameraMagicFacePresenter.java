/*
 * Runs the magic-face effects and the beautify controls of the camera screen for one
 * CaptureProject. It loads the chosen face's config off the main thread, passes it to the
 * MagicFaceController, and mirrors the outcome in buttons, hint views and project fields. The
 * controller reports back through onFilterReady, onFailure, onProgress and onInfo, the camera
 * through onCameraReady, and the recording session through the segment callbacks. Audio frames
 * from the camera SDK are fed to the controller and, while the current config asks for a voice
 * change, rewritten by a native AudioProcessor that is created when first needed. bindProject must
 * run before anything else: it copies the base presenter's controllers into the fields the later
 * methods use and registers listeners, a broadcast receiver and EventBus, which onDestroy undoes.
 */
package com.velbeno.gifshow.record.presenter;

import com.kwai.mercury.R;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.MagicPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.EventPackage;
import com.kwai.camerasdk.audio.AudioFrame;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.PreviewStats;
import com.kwai.camerasdk.models.RecordingStats;
import com.kwai.ksaudioprocesslib.AudioProcessLibrary;
import com.kwai.ksaudioprocesslib.AudioProcessor;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.record.CameraActivity;
import com.velbeno.gifshow.activity.record.ControlSpeedLayout;
import com.velbeno.gifshow.activity.record.EmojiSpeedLayoutHelper;
import com.velbeno.gifshow.activity.record.FilterIntensityHelper;
import com.velbeno.gifshow.activity.record.MediaSelectorActivity;
import com.velbeno.gifshow.activity.record.RecordLogger;
import com.velbeno.gifshow.activity.record.RecordMusicCallback;
import com.velbeno.gifshow.activity.record.beautify.BeautifyConfig;
import com.velbeno.gifshow.activity.record.beautify.BeautifyConfigHelper;
import com.velbeno.gifshow.activity.record.beautify.BeautifyConfigChangedEvent;
import com.velbeno.gifshow.activity.record.beautify.BeautifyLogger;
import com.velbeno.gifshow.activity.record.beautify.SmoothSkinSwitchViewLoader;
import com.velbeno.gifshow.activity.record.mode.RecordModeUtils;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.camerasdk.CameraCallback;
import com.velbeno.gifshow.camerasdk.CameraSdkTool;
import com.velbeno.gifshow.camerasdk.MagicCallback;
import com.velbeno.gifshow.camerasdk.CameraSdkController;
import com.velbeno.gifshow.camerasdk.RecordingSession;
import com.velbeno.gifshow.camerasdk.magicface.MagicFaceController;
import com.velbeno.gifshow.camerasdk.FilterController;
import com.velbeno.gifshow.camerasdk.RecordingListener;
import com.velbeno.gifshow.camerasdk.recorder.VideoProject;
import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.dialog.ObservableBox;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.events.MagicFaceLoadFailedEvent;
import com.velbeno.gifshow.fragment.panel.BackPressable;
import com.velbeno.gifshow.fragment.panel.ItemSelectFragment;
import com.velbeno.gifshow.fragment.panel.ItemSelectListener;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.litemigration.GuideSource;
import com.velbeno.gifshow.litemigration.LiteMigrationHelper;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.log.ClientLogger.ClientLogEvent;
import com.velbeno.gifshow.magicemoji.callback.EmojiImageCallback;
import com.velbeno.gifshow.magicemoji.parser.ConfigParser;
import com.velbeno.gifshow.magicemoji.filter.FilterRecordCallback;
import com.velbeno.gifshow.magicemoji.filter.InteractiveFilter;
import com.velbeno.gifshow.magicemoji.filter.feature.FaceFilter;
import com.velbeno.gifshow.magicemoji.filter.feature.MusicHintFilter;
import com.velbeno.gifshow.magicemoji.model.BeautifyStrategy;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.gifshow.magicemoji.model.BadgeItem;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPaintHandler;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiTrackData;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiFilterSource;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiCallback;
import com.velbeno.gifshow.record.FilterBeautyFragment;
import com.velbeno.gifshow.record.FilterConfig;
import com.velbeno.gifshow.record.event.DuetPanelHideEvent;
import com.velbeno.gifshow.record.event.DuetPanelShowEvent;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.record.utils.SelectImageUtil;
import com.velbeno.gifshow.retrofit.consumer.DefaultErrorConsumer;
import com.velbeno.gifshow.util.DisplayUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.util.resource.ResourceIntent;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.gifshow.util.text.TextFormatter;
import com.velbeno.gifshow.widget.MagicAnimImageView;
import com.velbeno.gifshow.widget.decoration.EffectItemDecoration;
import com.velbeno.gifshow.widget.viewstub.LazyViewInflater;
import com.velbeno.image.BitmapLoadSubscriber;
import com.velbeno.image.FrescoImages;
import com.velbeno.networking.utils.RxSchedulers;
import com.velbeno.plugin.magicemoji.filter.MagicEmojiFilter2;
import com.velbeno.plugin.magicemoji.filter.morph.MorphFilter;
import com.velbeno.plugin.magicemoji.filter.effect.EffectFilter;
import com.velbeno.plugin.magicemoji.filter.touch.TouchFilter;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.SafeActivityRunnable;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.DebugFlags;
import com.velbeno.utility.io.IoUtils;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraMagicFacePresenter extends CameraBasePresenter implements MagicCallback, CameraCallback,
        RecordingListener {
    /**
     * Lets the paint handler fetch the controller's morph filter and touch filter on demand. Both
     * getters return null while magicFilter is unset. It is built in bindProject and detached from
     * the handler in onDestroy.
     */
    private MagicEmojiFilterSource mFiltersHelper;
    /** CameraBasePresenter's camera, magic controller and recording session, as this presenter names them. */
    private CameraSdkController cameraSdk;
    private MagicFaceController magicFilter;
    private RecordingSession frameHost;

    @BindView(R.id.btn_flash)
    ImageView mCameraFlashView;
    @BindView(R.id.btn_magic)
    View mCameraMagicEmoji;
    @BindView(R.id.btn_magic_img)
    MagicAnimImageView mCameraMagicEmojiBtn;
    @BindView(R.id.control_speed_layout)
    ControlSpeedLayout mCameraSpeedSelectView;
    @BindView(R.id.view_camera_info)
    TextView mDebugInfoTv;
    /**
     * Found in the activity rather than in mView. mViewHelper wraps it, and the music_hint,
     * no_face_hint and nick_name views are looked up through that helper.
     */
    ViewStub mBeautifyStub;
    @BindView(R.id.lrc_view)
    View mLrc_view;
    /**
     * Looked up once, on the first showMagicEmoji, and reused for later opens and for the measured
     * panel height.
     */
    private View mEmojiPanelView;
    /**
     * Obtained with peekPlugin in bindProject. It saves and restores the paint path and colour at
     * pause, destroy, camera-ready, segment start and filter-ready.
     */
    private MagicEmojiPaintHandler mPaintHandler;
    /**
     * Set by showMagicEmoji and cleared by hideMagicEmoji, so a non-null value means the panel is
     * on screen (see isMagicEmojiShown).
     */
    private Fragment mMagicEmojiFragment;
    /**
     * Set when the beautify panel opens and cleared by that panel's onClose callback.
     */
    FilterBeautyFragment mBeautifyFragment;
    /**
     * Read only in advanced mode. updateBeautifyState serializes it to JSON for the video context
     * and applies it to the filter.
     */
    private BeautifyConfig mBeautifyConfig;
    private LazyViewInflater mViewHelper;
    @BindView(R.id.notify_icon)
    View mNotifyIcon;
    @BindView(R.id.btn_switch_music)
    View mSwitchMusicButton;
    @BindView(R.id.preview)
    CameraView mPreview;
    @BindView(R.id.btn_speed)
    ImageView mSpeedView;
    @BindView(R.id.btn_beauty)
    ImageView mSwitchBeautyBtn;

    /**
     * Gives this presenter its own key for the plugin's stored selection: "normal" followed by the
     * hash code, for example "normal12345". Every getSelectedMagicFace and setSelectedMagicFace
     * call uses this key.
     */
    private final String mSelectionKey = "normal" + hashCode();
    /**
     * Its params are passed to every new panel fragment, and tryOpenMagicEmoji writes the
     * large-icon flag into it before opening.
     */
    private final MagicEmojiCallback.Session mMagicSelection = MagicEmojiCallback.Session.of(mSelectionKey);
    /**
     * Face id of the face preselected in bindProject. tryOpenMagicEmoji logs it as the element
     * index when it is numeric.
     */
    private String mMagicFaceId;
    /**
     * Starts true whenever beautify is available. It turns false if the deform config cannot be
     * read, and then updateBeautifyState uses the normal beauty path.
     */
    boolean mAdvancedBeautifyMode;
    private final EmojiImageCallback mFaceFilterCallback = new CameraMagicFaceCallback(this);
    /**
     * Counts panel opens made through the button. While it is 0, tryOpenMagicEmoji may switch
     * effects on and showMagicEmoji resets the seek state.
     */
    private int mEmojiOpenCount;
    /**
     * Created inside handleVoiceChange the first time a voice config meets an audio frame. It is
     * dropped by releaseAudioProcessor, and onDestroy releases it after detaching the audio hook.
     */
    private AudioProcessor mAudioProcessor;
    /**
     * The config the current filter asks for, set by onFilterReady. mAppliedVoiceConfig is the one
     * last pushed into the native processor. handleVoiceChange compares the two to decide whether
     * to re-apply.
     */
    private MagicEmojiConfig.VoiceChangeConfig mVoiceConfig;
    private MagicEmojiConfig.VoiceChangeConfig mAppliedVoiceConfig;
    /**
     * 0 means no reverb. Values 1 to 4 select Studio, KTV, Stage and Concert in
     * updateAudioProcessor.
     */
    private int mReverbLevel = 0;
    private int mDefaultMode = 2;
    /**
     * True only while a loaded config leaves face detection on. It gates the no-face hint in
     * onProgress and keeps effects on in updateBeautifyState.
     */
    private boolean mFaceDetectEnabled;
    /**
     * While true, updateBeautifyState forces beauty off in the project, whatever the preference
     * says.
     */
    private boolean mBeautyBtnDisabledByEmoji;
    /**
     * Holds the speed button's selected state while a filter disables speed change.
     * updateSpeedIcon puts it back when it re-enables the button.
     */
    boolean mSpeedSelected = false;
    private BroadcastReceiver mResourceReceiver;
    /**
     * Drives the horizontal emoji speed list. bindProject fills in its context, recycler view and
     * filter controller.
     */
    private EmojiSpeedLayoutHelper mSpeedLayoutHelper = new EmojiSpeedLayoutHelper();
    private View.OnTouchListener mTouchListener;
    /**
     * Records whether the lyric view was enabled when the panel opened, so that hideMagicEmoji can
     * restore the same state.
     */
    private boolean mLrcWasEnabled;
    private float mVoicePitch = 1.0F;

    /**
     * Chooses between the two large sizes in setEmojiButtonSize and setButtonSize.
     * tryOpenMagicEmoji resets it to false.
     */
    private boolean mEmojiBtnLarge;
    /**
     * Cleared on the main thread when a new config starts loading and set again in onFilterReady.
     * It is volatile so that other threads see the current value.
     */
    private volatile boolean mEmojiReady = true;
    /**
     * Detection mode passed to setEffectEnabled. It starts as "fast" and is replaced by the
     * mDetectMode of any config that keeps face detection on.
     */
    private String mDetectMode = "fast";

    /**
     * A cached face chosen while the camera was still closed. onCameraReady applies it after a
     * short delay and then clears it.
     */
    private MagicEmoji.MagicFace mPendingMagicFace;
    /**
     * Fixed in the constructor; when false, updateBeautifyState always turns beauty off.
     */
    private final boolean mBeautifyAvailable;

    /**
     * Receives the image picked through the media selector. A bitmap goes to the controller
     * together with mFaceFilterCallback, and a null result shows the filter-load-failed toast.
     */
    private final SelectImageUtil.ImageSelectCallback mSelectImageCallback = new SelectImageUtil.ImageSelectCallback() {
        @Override
        public void onImageSelected(Bitmap bitmap) {
            if (bitmap != null) {
                magicFilter.applyBitmap(bitmap, mFaceFilterCallback);
            } else {
                CameraMagicFacePresenter.alertCameraError();
            }
        }
    };

    @Override
    protected final void onBind(Object model, Object callerContext) {
        // Any model other than a CaptureProject fails this cast with ClassCastException.
        bindProject((CaptureProject) model, callerContext);
    }

    @Override
    public final boolean onBackPressed() {
        // Returns true when the back press was consumed: either the emoji panel handled it and is
        // then hidden, or the beautify panel is attached. Otherwise it returns false and the
        // caller handles the press.
        Log.i("MagicFacePresenter", "onBackPressed() called");

        boolean result;
        if (mMagicEmojiFragment != null && ((BackPressable) mMagicEmojiFragment).onBackPressed()) {
            hideMagicEmoji();
            result = true;
        } else if (hasBeautifyPanel()) {
            if (hasBeautifyPanel()) {
                mBeautifyFragment.getInitialPosition();
            }
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private boolean hasBeautifyPanel() {
        // The fragment must be both created and attached to the activity; one that has been
        // created but not yet added does not count.
        return mBeautifyFragment != null && mBeautifyFragment.isAdded();
    }


    private void cleanVoiceChange() {
        // With mVoiceConfig null, onAudioFrame passes frames through unchanged and no longer calls
        // handleVoiceChange.
        Log.i("MagicFacePresenter", "cleanVoiceChange() called");
        mReverbLevel = 0;
        mVoiceConfig = null;
        mAppliedVoiceConfig = null;
    }

    private void updateAudioProcessor(MagicEmojiConfig.VoiceChangeConfig config) {
        // Pushes a config into the native processor in two steps, first the voice changer option
        // and then the voice effect option, and copies each native setting into the matching Java
        // field. If the config or the processor is null it returns before recording anything as
        // applied.
        Log.i("MagicFacePresenter", "updateAudioProcessor() called with: config = [" + config + "]");
        if (config == null) {
            Log.e("MagicFacePresenter", "updateAudioProcessor: config is null");
            return;
        }
        if (mAudioProcessor == null) {
            Log.e("MagicFacePresenter", "updateAudioProcessor: mAudioProcessor is null");
            return;
        }

        // Type 1000 is a pitch preset chosen by mLevel: 10 gives Lorie, -6 Uncle and 6 Cute. Any
        // other positive level falls back to Lorie and zero or negative to Uncle; for example
        // level 3 gives Lorie and logs an unknown pitch. Every other type keeps VcoNone, which is
        // still written below and so clears an earlier pitch preset.
        AudioProcessor.VoiceChangerOption vco = AudioProcessor.VoiceChangerOption.VcoNone;
        if (config.mType == 1000) {
            int pitch = config.mLevel;
            Log.i("MagicFacePresenter", "updateAudioProcessor()  get pitch=" + pitch);

            if (pitch == 10) {
                vco = AudioProcessor.VoiceChangerOption.VcoLorie;
            } else if (pitch == -6) {
                vco = AudioProcessor.VoiceChangerOption.VcoUncle;
            } else if (pitch == 6) {
                vco = AudioProcessor.VoiceChangerOption.VcoCute;
            } else {
                if (pitch > 0) {
                    vco = AudioProcessor.VoiceChangerOption.VcoLorie;
                } else {
                    vco = AudioProcessor.VoiceChangerOption.VcoUncle;
                }
                Log.e("MagicFacePresenter", "updateAudioProcessor()  get unknown pitch=" + pitch);
            }
        }
        {
            AudioProcessor audioProcessor = this.mAudioProcessor;
            audioProcessor.setVoiceChangerOptionNative(audioProcessor.nativePtr, vco.ordinal());
            audioProcessor.voiceChangerOption = vco;
        }

        // Reverb applies only to non-pitch types with a level from 1 to 4; anything else stays
        // mode0. The value is written every time, so switching from a reverb config to a pitch
        // config resets the effect.
        AudioProcessor.VoiceEffectOption veo = AudioProcessor.VoiceEffectOption.mode0;
        if (config.mType != 1000 && this.mReverbLevel != 0) {
            if (this.mReverbLevel == 1) {
                veo = AudioProcessor.VoiceEffectOption.Studio;
            } else if (this.mReverbLevel == 2) {
                veo = AudioProcessor.VoiceEffectOption.KTV;
            } else if (this.mReverbLevel == 3) {
                veo = AudioProcessor.VoiceEffectOption.Stage;
            } else if (this.mReverbLevel == 4) {
                veo = AudioProcessor.VoiceEffectOption.Concert;
            }
        }
        {
            AudioProcessor audioProcessor = this.mAudioProcessor;
            audioProcessor.setVoiceEffectOptionNative(audioProcessor.nativePtr, veo.ordinal());
            audioProcessor.voiceEffectOption = veo;
        }

        // Recording the applied object stops handleVoiceChange from pushing the same config on
        // every frame.
        this.mAppliedVoiceConfig = config;
    }

    private void releaseAudioProcessor() {
        // The native object is deleted under the processor's lock and nativePtr is set to 0, so a
        // second release skips the delete. Dropping the reference means the next voice config
        // builds a new processor.
        Log.i("MagicFacePresenter", "releaseAudioProcessor: mAudioProcessor=" + this.mAudioProcessor);
        if (this.mAudioProcessor != null) {
            AudioProcessor audioProcessor = this.mAudioProcessor;
            synchronized (audioProcessor.lock) {
                if (audioProcessor.nativePtr != 0L) {
                    audioProcessor.deleteNativeAudioProcessor(audioProcessor.nativePtr);
                    audioProcessor.nativePtr = 0L;
                }
            }
            this.mAudioProcessor = null;
        }
    }

    private byte[] handleVoiceChange(byte[] buf, int readLength, int channel, int sampleRate) {
        // Returns the processed bytes, or the original buffer when there is no data, no processor,
        // or an exception. Exceptions are logged and swallowed so that the audio frame still goes
        // through.
        Log.v("MagicFacePresenter", "handleVoiceChange() called with: buf = [" + buf + "], readLength = [" + readLength + "], format = [" + 2 + "], channel = [" + channel + "], sampleRate = [" + sampleRate + "]");

        if (buf == null || readLength == 0) {
            return buf;
        }

        try {
            // The processor is built for the sample rate of the frame that triggers its creation,
            // with denoise switched on, and then receives the current config.
            if (mVoiceConfig != null && mAudioProcessor == null) {
                MagicEmojiConfig.VoiceChangeConfig magicVoiceConfig = mVoiceConfig;
                Log.i("MagicFacePresenter", "createAudioProcessor() called with: sampleRate = [" + sampleRate + "], config = [" + magicVoiceConfig + "]");
                if (mAudioProcessor != null) {
                    Log.e("MagicFacePresenter", "createAudioProcessor: mAudioProcessor is not null");
                } else {
                    mAudioProcessor = new AudioProcessor();

                    AudioProcessor processor = mAudioProcessor;
                    processor.setDenoiseEnableNative(processor.nativePtr, true);
                    processor.denoiseEnabled = true;
                    // mono 16-bit input and output at the frame's sample rate
                    AudioProcessor.SampleFormat format = AudioProcessor.SampleFormat.SAMPLE_FMT_S16;
                    processor.setSrcAudioInfoNative(processor.nativePtr, sampleRate, format.ordinal(), 1);
                    processor.srcChannelCount = 1;
                    processor.srcSampleFormat = format;
                    processor.srcSampleRate = sampleRate;
                    processor.setDstAudioInfoNative(processor.nativePtr, sampleRate, format.ordinal(), 1);
                    processor.dstChannelCount = 1;
                    processor.dstSampleFormat = format;
                    processor.dstSampleRate = sampleRate;
                    updateAudioProcessor(magicVoiceConfig);
                }
            } else {
                // The comparison is by reference. A new config object is re-applied even if it
                // holds the same values. A config is also applied after the previous one was
                // cleared.
                if (mVoiceConfig != mAppliedVoiceConfig && mVoiceConfig != null) {
                    updateAudioProcessor(mVoiceConfig);
                } else if (mVoiceConfig == null && mAudioProcessor != null) {
                    releaseAudioProcessor();
                }
            }

            // Once a processor exists, every frame that reaches this point is run through it.
            AudioProcessor audioProcessor = mAudioProcessor;
            if (audioProcessor != null) {
                byte[] processedData = audioProcessor.processNative(audioProcessor.nativePtr, buf, true);
                Log.v("MagicFacePresenter", "handleVoiceChange: get processedData=" + processedData);
                buf = processedData;
            }
        } catch (Exception e) {
            Log.d("MagicFacePresenter", "handleVoiceChange: ", e);
        }

        return buf;
    }


    private void updateSpeedIcon() {
        // A button disabled by a filter is enabled again and gets back the selected state saved in
        // mSpeedSelected.
        if (!mSpeedView.isEnabled()) {
            mSpeedView.setEnabled(true);
            mSpeedView.setSelected(mSpeedSelected);
        }
        // The icon is chosen by exact comparison with the rate: 1, 2 and 4 select the decelerate
        // icons, and 0.5, 0.25 and 0.6666667F select the speed icons. Any other rate leaves the
        // current icon in place.
        float initPlayRate = captureProject.mSpeedRate;
        if (initPlayRate == 1){
            mSpeedView.setImageResource(R.drawable.shoot_decelerate_btn);

        }else if(initPlayRate == 2){
            mSpeedView.setImageResource(R.drawable.shoot_decelerate2_btn);

        }else if(initPlayRate == 4){
            mSpeedView.setImageResource(R.drawable.shoot_decelerate3_btn);

        }else if(initPlayRate == 0.5){
            mSpeedView.setImageResource(R.drawable.shoot_speed_btn);

        }else if(initPlayRate == 0.25){
            mSpeedView.setImageResource(R.drawable.shoot_speed2_btn);

        }else if(initPlayRate == 0.6666667F){
            mSpeedView.setImageResource(R.drawable.shoot_speed3_btn);
        }

    }


    private void hideMusicHint() {
        // Acts only when the hint view has been inflated and is visible. It reverses what
        // onFilterReady did when it showed the hint: music switch enabled, flash and speed buttons
        // shown.
        if (mViewHelper.isInflated() && mViewHelper.findView(R.id.music_hint).getVisibility() == View.VISIBLE) {
            mSwitchMusicButton.setEnabled(true);
            mViewHelper.findView(R.id.music_hint).setVisibility(View.GONE);
            mCameraFlashView.setVisibility(View.VISIBLE);
            mSpeedView.setVisibility(View.VISIBLE);
        }
    }

    CameraMagicFacePresenter() {

        // Beautify is available only outside simple mode and only when the plugin reports itself
        // available. When it is not, the stored preference is forced off; when it is, advanced
        // mode starts on.
        MagicEmojiPlugin plugin = PluginLoader.getPlugin(MagicEmojiPlugin.class);
        mBeautifyAvailable = !RecordModeUtils.isSimpleMode() && plugin.isAvailable();
        if (!mBeautifyAvailable) {
            UserPrefs.setCameraBeautifyEnabled(false);
        } else {
            mAdvancedBeautifyMode = true;
        }
        Log.i("MagicFacePresenter", "CameraMagicFacePresenter: BEAUTIF_AVAILABLE=" + mBeautifyAvailable + " mAdvancedBeautifyMode=" + mAdvancedBeautifyMode);
    }

    @Override
    protected final void bindProject(CaptureProject project, Object callerContext) {
        // super.bindProject must come first because it sets camera, cameraController and
        // cameraSession, which are copied into this presenter's fields next. ButterKnife then
        // binds the annotated views from mView.
        super.bindProject(project, callerContext);
        cameraSdk = camera;
        magicFilter = (MagicFaceController) cameraController;
        frameHost = cameraSession;
        ButterKnife.bind(this, mView);

        mBeautifyStub = (ViewStub) activity.findViewById(R.id.btn_beauty_stub);

        // Simple mode skips the whole preselection of a magic face, including the delayed panel
        // opening.
        if (!RecordModeUtils.isSimpleMode()) {
            Intent intent = activity.getIntent();


            // The project's last face takes priority over the intent's "magic_face" extra. A face
            // with an empty resource is treated as no face.
            MagicEmoji.MagicFace magicFaceInfo = captureProject.mLastMagicFaceInfo;
            if (magicFaceInfo == null) {
                magicFaceInfo = (MagicEmoji.MagicFace) intent.getParcelableExtra("magic_face");
            }
            if (magicFaceInfo != null && StringUtils.isEmpty((CharSequence) magicFaceInfo.resource)) {
                magicFaceInfo = null;
            }

            setSelectedMagicFace(magicFaceInfo);
            boolean showSelectMagicFace = intent.getBooleanExtra("show_magic_face_select", false);


            if (magicFaceInfo != null) {
                // Without face-tracking data, the data is downloaded and the selection panel is
                // forced open.
                if (!MagicEmojiTrackData.isTrackDataReady()) {
                    ResourceManager.download(ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA);
                    showSelectMagicFace = true;
                }

                // A face that is not cached is downloaded behind a cancellable dialog on the async
                // scheduler and applied with forceUpdate on the main thread. Download errors go to
                // DefaultErrorConsumer.
                if (!CameraActivity.isMagicEmojiCached(magicFaceInfo)) {
                    Log.d("MagicFacePresenter", "initMagic: ignore this setMagic , this face is not downloaded");
                    ObservableBox.withCancelDialog(PluginLoader.getPlugin(MagicEmojiPlugin.class).downloadMagicFace(magicFaceInfo))
                            .subscribeOn(RxSchedulers.ASYNC)
                            .observeOn(RxSchedulers.MAIN)
                            .subscribe(new io.reactivex.functions.Consumer<Object>() {
                                @Override
                                public void accept(Object o) {
                                    MagicEmoji.MagicFace magicFace = (MagicEmoji.MagicFace) o;
                                    if (null != magicFace) {
                                        setMagicEmoji(magicFace, true);
                                    }
                                }
                            }, new DefaultErrorConsumer());
                } else {
                    // A cached face is held in mPendingMagicFace until onCameraReady if the camera
                    // is not open yet. It is applied at once when the camera is open or cameraSdk
                    // is null.
                    if (cameraSdk != null && !cameraSdk.isCameraOpened()) {
                        mPendingMagicFace = magicFaceInfo;
                    } else {
                        setMagicEmoji(magicFaceInfo, true);
                    }
                }

                mMagicFaceId = magicFaceInfo.faceId;
            }


            // The panel opens on the UI thread after a 500 ms delay.
            if (showSelectMagicFace) {
                HandlerUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showMagicEmoji();
                    }
                }, 500L);
            }
        }

        mFiltersHelper = new MagicEmojiFilterSource() {
            @Override
            public MorphFilter getMorphFilter() {
                return magicFilter != null ? magicFilter.getMorphFilter() : null;
            }

            @Override
            public EffectFilter getEffectFilter() {
                return magicFilter != null ? magicFilter.getTouchFilter() : null;
            }
        };
        mPaintHandler = PluginLoader.peekPlugin(MagicEmojiPaintHandler.class);
        // The paint layout stub is looked up in this presenter's view, not in the activity.
        mPaintHandler.init((ViewStub) mView.findViewById(R.id.paint_layout_stub));
        mPaintHandler.setFiltersHelper(mFiltersHelper);

        // EventBus throws if the same subscriber is registered twice, so registration only happens
        // when this presenter is not yet registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // These registrations are undone in onDestroy.
        this.cameraSdk.setCameraCallback(this);
        this.frameHost.addListener(this);
        this.magicFilter.setMagicCallback(this);
        // Advanced mode starts from the beautify config currently chosen in BeautifyConfigHelper.
        if (mAdvancedBeautifyMode) {
            mBeautifyConfig = BeautifyConfigHelper.getSelectedConfig();
        }

        mViewHelper = new LazyViewInflater(mBeautifyStub);

        // The project always records this beauty path and the controller uses the VP_BEAUTIFY
        // strategy, whatever the beautify mode.
        captureProject.mUsingKSBeauty = true;
        magicFilter.setBeautifyStrategy(BeautifyStrategy.VP_BEAUTIFY);

        // Touch events go to the first handler that wants them: the touch filter, then the paint
        // filter, then a tap that closes the open panel, then the current MagicEmojiFilter2. A
        // MagicEmojiFilter2 whose config sets mNeedTouch consumes every event, whatever its onTouch
        // returned.
        mTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (magicFilter != null) {
                    if (getTouchFilter() != null) {
                        result = getTouchFilter().onTouch(v, event);
                        if (result) {
                            return result;
                        }
                    }

                    if (getPaintTouchHandler() != null) {
                        // With a morph filter present, a down event first closes an open panel;
                        // after that the paint handler gets every event and its result is
                        // returned.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            resetMagicEmoji();
                        }
                        result = mPaintHandler.handleOnTouchEvent(v, event);
                    } else if (isMagicEmojiShown() && event.getAction() == MotionEvent.ACTION_DOWN) {
                        resetMagicEmoji();
                        result = true;
                    } else {
                        // A down event calls onClick on the magic filter before onTouch sees the
                        // event.
                        jp.co.cyberagent.android.gpuimage.GPUImageFilter filter = magicFilter.getGpuImageFilter();
                        if (filter instanceof MagicEmojiFilter2) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                ((InteractiveFilter) filter).onClick();
                            }

                            result = ((MagicEmojiFilter2) filter).onTouch(v, event);
                            MagicEmojiFilter2 magicEmojiFilter = (MagicEmojiFilter2) filter;
                            if (magicEmojiFilter.config != null && magicEmojiFilter.config.mNeedTouch) {
                                return true;
                            }
                            if (result) {
                                return result;
                            }
                        }
                        result = false;
                    }
                }
                return result;
            }
        };
        // The same listener instance is removed from the preview in onDestroy.
        this.mPreview.touchListeners.add(this.mTouchListener);

        // The notify dot appears while a notice text exists and the hint flag has not been stored.
        // tryOpenMagicEmoji stores the flag and hides the dot.
        if (!StringUtils.isEmpty((CharSequence) UserPrefs.getMagicFaceNotice()) && !UserPrefs.getBoolean("cameraMagicFaceHint", false)) {
            mNotifyIcon.setVisibility(View.VISIBLE);
        }

        // Face detection stays off until a loaded config turns it on in setMagicEmoji.
        mFaceDetectEnabled = false;

        EmojiSpeedLayoutHelper speedHelper = mSpeedLayoutHelper;
        GifshowApplication app = GifshowApplication.getInstance();
        View rootView = mView.getRootView();
        FilterController filterController = magicFilter;


        speedHelper.mContext = app;

        // The speed list lives in the root view, outside mView, so it is looked up from there.
        speedHelper.mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_emoji_speed);

        LinearLayoutManager layoutManager = new LinearLayoutManager(speedHelper.mContext, LinearLayoutManager.HORIZONTAL, false);

        speedHelper.mRecyclerView.setLayoutManager(layoutManager);
        final int space = speedHelper.mContext.getResources().getDimensionPixelSize(R.dimen.duet_item_decoration);
        // The decoration subtracts the list's own padding so that the visible edge gap equals
        // space. For example, with space 12 px and left padding 4 px the decoration adds 8 px, and
        // together with the padding that makes 12 px.
        int left = space - speedHelper.mRecyclerView.getPaddingLeft();
        int right = space - speedHelper.mRecyclerView.getPaddingRight();
        speedHelper.mRecyclerView.addItemDecoration(new EffectItemDecoration(0, left, right, space));
        speedHelper.mFilterController = filterController;

        // Acts only on a successful download of face-tracking data: it hands the model file to
        // CameraSdkTool, then initializes face tracking and stops processing on the controller. A
        // category extra that fails to read stays null and matches nothing.
        mResourceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ResourceManager.Category category = null;
                try {
                    category = (ResourceManager.Category) intent.getSerializableExtra("resource.intent.action.EXTRA_CATEGORY");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                ResourceIntent.Status status = (ResourceIntent.Status) intent.getSerializableExtra("resource.intent.action.EXTRA_STATUS");
                if (category == ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA && status == ResourceIntent.Status.SUCCESS) {
                    Log.i("MagicFacePresenter", "onReceive: download MAGIC_EMOJI_TRACK_DATA sucess!");
                    CameraSdkTool.onFaceppModelFileDownloaded(MagicEmojiTrackData.getTrackDataFile());
                    if (magicFilter != null) {
                        magicFilter.initFaceTrack();
                        magicFilter.stopProcessing();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("resource.intent.action.DOWNLOAD_STATUS");
        // Registered on the application context; onDestroy unregisters it and swallows any
        // exception.
        GifshowApplication.getAppContext().registerReceiver(mResourceReceiver, filter);
        // Applied now, and again when the deform config read ends, because doFinally runs after
        // success and after error.
        updateBeautifyState();

        if (mAdvancedBeautifyMode) {
            // Reads "deform_config" on the async scheduler. On success the text goes to
            // setMakeupPath. On failure advanced mode is switched off, and the doFinally call then
            // applies normal beauty.
            io.reactivex.Observable.fromCallable(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    return IoUtils.readToString("deform_config");
                }
            }).subscribeOn(RxSchedulers.ASYNC)
                    .observeOn(RxSchedulers.MAIN)
                    .doFinally(new io.reactivex.functions.Action() {
                        @Override
                        public void run() {
                            Log.i("MagicFacePresenter", "run: doFinally()");
                            updateBeautifyState();
                        }
                    }).subscribe(new io.reactivex.functions.Consumer<Object>() {
                @Override
                public void accept(Object o) {
                    String config = (String) o;
                    CameraMagicFacePresenter.this.magicFilter.setMakeupPath(config);
                }
            }, new io.reactivex.functions.Consumer<Object>() {
                @Override
                public void accept(Object throwable) {
                    Log.d("MagicFacePresenter", "prepare mAdvancedBeautifyMode failed: ", (Throwable) throwable);
                    mAdvancedBeautifyMode = false;
                }
            });
        }

        // INVISIBLE keeps the button's space in the layout while it is hidden.
        if (RecordModeUtils.isSimpleMode()) {
            mCameraMagicEmoji.setVisibility(View.INVISIBLE);
        }

        // When the project's audio support changes, the magic button is dimmed or restored.
        this.captureProject.addListener(new CaptureProject.CaptureListenerAdapter() {
            @Override
            public void onAudioStateChanged(boolean supportAudioRecord) {
                setMagicBtnEnabled(supportAudioRecord);
            }
        });

        // Each frame is posted to the UI thread for feedAudio, bound to the activity. If a voice
        // config is set, the frame is then changed on the calling thread and returned as a new
        // frame with the same channels, sample rate and pts. A null result from handleVoiceChange
        // returns null instead of a frame.
        this.cameraSdk.addAudioProcessor(new com.kwai.camerasdk.preprocess.AudioProcessor() {
            @Override
            public AudioFrame onAudioFrame(final AudioFrame audioFrame) {
                Log.v("MagicFacePresenter", "onAudioFrame() called with: audioFrame = [" + audioFrame + "]");

                HandlerUtils.runOnUiThread(new SafeActivityRunnable<GifshowActivity>(activity) {
                    @Override
                    protected void safeRun() {
                        if (magicFilter != null) {
                            magicFilter.feedAudio(audioFrame.data, audioFrame.data.length, audioFrame.sampleRate, audioFrame.channels, 2, audioFrame.pts);
                        }
                    }
                });

                if (mVoiceConfig != null) {
                    byte[] dstBytes = handleVoiceChange(audioFrame.data, audioFrame.data.length, audioFrame.channels, audioFrame.sampleRate);
                    if (dstBytes != null) {
                        return new AudioFrame(dstBytes, audioFrame.channels, audioFrame.sampleRate, audioFrame.pts);
                    }
                    return null;
                }

                return audioFrame;
            }
        });

        // Initializes the library behind the AudioProcessor that handleVoiceChange creates.
        AudioProcessLibrary.init();

        // When the controller asks for an image, the UI thread opens MediaSelectorActivity in MODE
        // 1 with request code 145 and asks for a square image of screen width. The result goes to
        // mSelectImageCallback. Nothing happens if there is no current GifshowActivity.
        this.magicFilter.setOnSelectImageListener(() -> HandlerUtils.runOnUiThread(new SafeActivityRunnable<Activity>(activity) {
            @Override
            protected void safeRun() {
                int imageWidth = DisplayUtils.getScreenWidth();
                SelectImageUtil.ImageSelectCallback listener = mSelectImageCallback;
                Intent intent = new Intent(GifshowApplication.getAppContext(), MediaSelectorActivity.class);
                intent.putExtra("MODE", 1);
                GifshowActivity activity = (GifshowActivity) GifshowApplication.getCurrentActivity();
                if (activity != null) {
                    activity.startActivityForCallback(intent, 145,
                            SelectImageUtil.newActivityCallback(imageWidth, imageWidth, listener));
                }
            }
        }));
    }

    /** The picked image shows no face for the magic face to use. */
    static void onNoFaceDetected() {
        ToastUtil.alertInPendingActivity(CameraActivity.class, R.string.magic_emoji_no_face, new Object[0]);
    }

    static void alertCameraError() {
        // Used when the image pick returns no bitmap; shows the filter-load-failed message.
        ToastUtil.alertInPendingActivity(CameraActivity.class, R.string.magic_emoji_onFilterLoadFailed, new Object[0]);
    }

    private void setBeautyBtnDisabled(boolean disabled) {
        // The flag is stored first so that updateBeautifyState sees the new value straight away.
        mBeautyBtnDisabledByEmoji = disabled;
        updateBeautifyState();
    }

    @Override
    protected final void onDestroy() {
        // The camera, magic and recording listeners are unhooked, reversing the registrations made
        // in bindProject.
        cameraSdk.swapCameraCallback(this);
        magicFilter.swapMagicCallback(this);
        this.frameHost.removeListener(this);

        // The SDK's audio hook is detached before the native processor is deleted, so new frames
        // no longer reach handleVoiceChange with a freed processor.
        cameraSdk.addAudioProcessor((com.kwai.camerasdk.preprocess.AudioProcessor) null);
        releaseAudioProcessor();
        if (mTouchListener != null) {
            mPreview.removeTouchListener(mTouchListener);
        }
        // Clearing the flag recomputes beauty state one last time before teardown.
        setBeautyBtnDisabled(false);
        // The paint path and colour are saved so the next session can restore them in
        // onFilterReady.
        mPaintHandler.savePaintPath(PluginLoader.getPlugin(MagicEmojiPlugin.class).getMagicEmojiPaintPath());
        UserPrefs.setMagicPaintColor(mPaintHandler.getPaintColor());
        logPreviewFpsInfo((VideoProject.Segment) null);

        // Unregistering a receiver that is not registered throws, so any exception is only
        // printed.
        if (mResourceReceiver != null) {
            try {
                GifshowApplication.getAppContext().unregisterReceiver(mResourceReceiver);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        mPaintHandler.setFiltersHelper(null);
        // Clears only this presenter's entry in the plugin, under mSelectionKey.
        setSelectedMagicFace(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onPause() {
        // Stickers are cleared, and the paint path, beautify config and intensity cache are saved,
        // every time the screen pauses.
        this.magicFilter.clearStickers();
        mPaintHandler.savePaintPath(PluginLoader.getPlugin(MagicEmojiPlugin.class).getMagicEmojiPaintPath());
        BeautifyConfigHelper.saveConfig();
        FilterIntensityHelper.saveIntensityCache();
    }

    private MagicEmoji.MagicFace getSelectedMagicFace() {
        // Asks the plugin for the face stored under this presenter's key.
        return mMagicSelection == null ? null : PluginLoader.getPlugin(MagicEmojiPlugin.class).getSelectedMagicFace(mSelectionKey);
    }

    private void setSelectedMagicFace(MagicEmoji.MagicFace magicFace) {
        if (mMagicSelection != null) {
            PluginLoader.getPlugin(MagicEmojiPlugin.class).setSelectedMagicFace(mSelectionKey, magicFace);
        }
    }

    private void setMagicBtnEnabled(boolean enabled) {
        // Only the alpha changes, 1.0 or 0.4, and the button stays clickable. tryOpenMagicEmoji
        // checks isSingleMagicFaceSupported on its own.
        Log.i("MagicFacePresenter", "setMagicBtnEnable() called with: enable = [" + enabled + "]");
        if (enabled) {
            mCameraMagicEmoji.setAlpha(1.0f);
        } else {
            mCameraMagicEmoji.setAlpha(0.4f);
        }
    }

    final void setMagicEmoji(final MagicEmoji.MagicFace magicFaceInfo, boolean forceUpdate) {
        // With forceUpdate false, a face equal to project.mMagicFaceInfo is ignored. A different
        // face is stored, and a null face also clears the other magic fields of the project. With
        // forceUpdate true this check is skipped and project.mMagicFaceInfo is left as it is. In
        // both cases the config is then parsed on the async scheduler and applied on the main
        // thread.
        Log.i("MagicFacePresenter", "setMagicEmoji: " + magicFaceInfo + " forceUpdate=" + forceUpdate);

        if (!forceUpdate) {
            boolean needUpdate = false;
            CaptureProject project = this.captureProject;
            if (project.mMagicFaceInfo != null && project.mMagicFaceInfo.equals(magicFaceInfo)) {
                Log.i("CaptureProject", "selectNewMagic: seletect a same magic");
            } else {
                Log.i("CaptureProject", "selectNewMagic: select a new magic " + magicFaceInfo);
                project.mMagicFaceInfo = magicFaceInfo;
                if (project.mMagicFaceInfo == null) {
                    Log.i("CaptureProject", "cleanCurrentSelectMagicFace: ");
                    project.mMagicFaceInfo = null;
                    project.mUsingLastFrameForCover = false;
                    project.mImitationShowVideoPath = "";
                    project.mMagicVideoLength = MagicEmojiConfig.VideoLength.UNSPECIFIED;
                    project.mMagicExtraAudio = null;
                    project.mMagicSupportAudioRecord = false;
                    project.mMagicSupportMagicAudioRecord = false;
                    project.updateTotalDuration();
                }
                needUpdate = true;
            }

            if (!needUpdate) {
                Log.d("MagicFacePresenter", "setMagicEmoji: its already be set." + magicFaceInfo);
                return;
            }
        }

        // A null face gives a null path, so parsing is skipped and the face is cleared.
        final String filePath = magicFaceInfo != null ? PluginLoader.getPlugin(MagicEmojiPlugin.class).getMagicFaceFile(magicFaceInfo).getAbsolutePath() : null;

        io.reactivex.Observable
                .fromCallable(new Callable<Object>() {
                    @Override
                    public Object call() {
                        Object config = null;
                        if (!StringUtils.isEmpty((CharSequence) filePath)) {
                            try {
                                config = ConfigParser.parse(filePath, 0, 0);
                            } catch (Exception e) {
                                Log.d("MagicFacePresenter", "setMagicEmoji: parseConfig failed ", e);
                            }
                        }
                        // RxJava's fromCallable does not allow a null result, so a missing or
                        // failed parse becomes a plain Object. The subscriber treats any value
                        // that is not a MagicEmojiConfig as having no config.
                        return config == null ? new Object() : config;
                    }
                }).subscribeOn(RxSchedulers.ASYNC)
                .observeOn(RxSchedulers.MAIN)
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(final Object result) {
                        // A result that arrives after the activity has started finishing is
                        // dropped.
                        if (activity != null && !activity.isFinishing()) {
                            MagicEmojiConfig magicEmojiConfig = null;
                            if (result instanceof MagicEmojiConfig) {
                                magicEmojiConfig = (MagicEmojiConfig) result;
                            }

                            // The icon, fps log and stored selection are updated before the config
                            // is applied, even when parsing failed.
                            updateMagicBtnIcon(magicFaceInfo);
                            logPreviewFpsInfo((VideoProject.Segment) null);
                            setSelectedMagicFace(magicFaceInfo);

                            boolean allowMagicImitate = false;
                            boolean faceDetectEnabled;
                            // No config, whether because no face was chosen or because parsing
                            // failed: face detection off, music hint hidden, speed icon refreshed
                            // if speed is enabled, stickers cleared.
                            if (magicEmojiConfig == null) {
                                faceDetectEnabled = false;
                                mFaceDetectEnabled = faceDetectEnabled;
                                hideMusicHint();

                                if (captureProject.isSpeedEnabled()) {
                                    updateSpeedIcon();
                                }
                                magicFilter.clearStickers();
                            } else {
                                MagicEmojiConfig finalMagicEmojiConfig = magicEmojiConfig;

                                // Not ready until onFilterReady. Detection follows the config;
                                // configs that disable background music or use erasure count as
                                // imitation. The old effect is destroyed before the new sticker
                                // path is set.
                                mEmojiReady = false;
                                if (finalMagicEmojiConfig != null && !finalMagicEmojiConfig.mDisableFaceDetect) {
                                    mFaceDetectEnabled = true;
                                    mDetectMode = finalMagicEmojiConfig.mDetectMode;
                                } else {
                                    mFaceDetectEnabled = false;
                                }

                                if (finalMagicEmojiConfig != null && (finalMagicEmojiConfig.mDisableBackgroundMusic || finalMagicEmojiConfig.mErasure)) {
                                    allowMagicImitate = true;
                                }

                                faceDetectEnabled = finalMagicEmojiConfig != null && !finalMagicEmojiConfig.mDisableFaceDetect;

                                magicFilter.destroy();
                            }

                            // Receives null when the face was cleared.
                            magicFilter.setStickerPath(filePath);

                            // Effects stay on in advanced beauty mode even when the config turns
                            // face detection off.
                            magicFilter.setEffectEnabled(faceDetectEnabled || mAdvancedBeautifyMode, mDetectMode);

                            if (!mFaceDetectEnabled && mViewHelper.isInflated()) {
                                mViewHelper.findView(R.id.no_face_hint).setVisibility(View.GONE);
                            }

                            // Clearing the face lifts any beauty-button lock that an earlier
                            // config set.
                            if (magicFaceInfo == null) {
                                setBeautyBtnDisabled(false);
                            }

                            mCameraMagicEmoji.setSelected(magicFaceInfo != null);
                            if (magicFaceInfo == null) {
                                hidePaintLayout();
                                mSpeedLayoutHelper.setVisible(false);
                                if (UserPrefs.isMusicSwitchEnabled()) {
                                    mSwitchMusicButton.setEnabled(true);
                                }

                                SmoothSkinSwitchViewLoader.setSwitchEnabled(mSwitchBeautyBtn, true);
                            } else {
                                // An imitation config leaves music mode unless capture was entered
                                // from the music screen. The music switch is disabled only when
                                // the config is an imitation one and the music switch setting is
                                // on.
                                if (allowMagicImitate && !captureProject.mKeyFromMusicActivity) {
                                    captureProject.exitMusicMode();
                                }
                                if (allowMagicImitate && UserPrefs.isMusicSwitchEnabled()) {
                                    mSwitchMusicButton.setEnabled(false);
                                } else {
                                    mSwitchMusicButton.setEnabled(true);
                                }
                            }

                            notifyMagicEmojiChanged(magicFaceInfo);
                        }
                    }
                });
    }

    private void notifyMagicEmojiChanged(MagicEmoji.MagicFace magicFaceInfo) {
        // Binds the intensity slider only when the face allows adjustment and the open panel
        // fragment is a player control. With no panel open, the instanceof check fails and nothing
        // is bound.
        if (FilterIntensityHelper.isIntensityAdjustable(magicFaceInfo)) {
            if (mMagicEmojiFragment instanceof MagicEmojiPlugin.MagicEmojiPlayerControl) {
                FilterIntensityHelper.bindIntensitySlider(this.magicFilter, magicFaceInfo, (MagicEmojiPlugin.MagicEmojiPlayerControl) mMagicEmojiFragment);
            }
        }
    }

    // update the icon of MagicEmoji button.
    private void updateMagicBtnIcon(MagicEmoji.MagicFace magicFace) {

        // With no face or no image URL, the default icon is shown at normal size; otherwise the
        // face's image URL is shown at the large size.
        if (magicFace == null || StringUtils.isEmpty((CharSequence) magicFace.image)) {
            setEmojiButtonSize(mCameraMagicEmojiBtn, false);
            setButtonSize(mCameraMagicEmoji, false);
            mCameraMagicEmojiBtn.setImageResource(R.drawable.icon_magic_normal);

        } else {
            setEmojiButtonSize(mCameraMagicEmojiBtn, true);
            setButtonSize(mCameraMagicEmoji, true);
            mCameraMagicEmojiBtn.bindUrl(magicFace.image);
        }
    }

    @OnLongClick({R.id.btn_magic})
    boolean onLongClickMagicEmojiBtn() {
        // In debug builds, a long press clears the temp directory and the filter and face-tracking
        // resource directories on a background thread. It returns false, so the long press is not
        // consumed.
        if (DebugFlags.DEBUG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteContents(GifshowApplication.TMP_DIR);
                    FileUtils.deleteContents(new File(ResourceManager.getResourceDir(ResourceManager.Category.FILTER)));
                    FileUtils.deleteContents(new File(ResourceManager.getResourceDir(ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA)));
                }
            }, "CameraMagicFaceLongClick").start();
        }
        return false;
    }

    @OnClick(R.id.btn_magic)
    void onMagicEmojiBtnClick() {
        // When the migration guide is shown, the click stops here and opening is passed to the
        // guide as its callback.
        if (LiteMigrationHelper.showGuideIfNeeded(GuideSource.VIDEO_SHOOT_CLICK_MAGIC_FACE,
                (android.support.v4.app.FragmentActivity) activity, () -> tryOpenMagicEmoji())) {
            return;
        }

        tryOpenMagicEmoji();
    }

    private void tryOpenMagicEmoji() {
        // A project that cannot take a single magic face only shows a toast.
        if (!captureProject.isSingleMagicFaceSupported()) {
            ToastUtil.alert(R.string.camera_magic_emoji_set_magic_audio_failed, new Object[0]);
        } else {
            boolean faceDetect = MagicEmojiTrackData.isTrackDataReady();
            boolean isDuet = this.captureProject.isSameFrameMode();
            String facePackageId = mMagicFaceId;
            ElementPackage elementPackage = new ElementPackage();
            elementPackage.name = "camera_magic_face";
            elementPackage.type = 0;
            // The logged value is 1.0 when tracking data is ready and 2.0 when it is not. The
            // index is set only for numeric ids, for example "123" gives 123 and "abc" leaves it
            // unset.
            elementPackage.value = faceDetect ? 1.0 : 2.0;
            if (StringUtils.isNumeric(facePackageId)) {
                elementPackage.index = Integer.parseInt(facePackageId);
            }
            ActionLogger.logClick(isDuet ? "is_duet=true" : "is_duet=false", 1, elementPackage, null);

            // The large-icon state goes to the session, then the button returns to the default
            // icon and its animation is reset to full size and opacity.
            mMagicSelection.mLargeIcon = this.mEmojiBtnLarge;
            if (mEmojiBtnLarge) {
                mEmojiBtnLarge = false;
                updateMagicBtnIcon(null);

                MagicAnimImageView animImgView = this.mCameraMagicEmojiBtn;

                animImgView.mPlayResetAnim = true;
                animImgView.stopAnimation();
                if (animImgView.mAnimState == 0 && animImgView.mIconView != null) {
                    animImgView.mIconView.setVisibility(View.VISIBLE);
                    animImgView.mIconView.setScaleX(1.0f);
                    animImgView.mIconView.setScaleY(1.0f);
                    animImgView.mIconView.setAlpha(1.0f);
                }

            }

            // On the first open, effects are switched on with mDetectMode if face detection is
            // off.
            if (mEmojiOpenCount == 0 && !this.magicFilter.isFaceDetectEnabled()) {
                this.magicFilter.setEffectEnabled(true, mDetectMode);
            }

            Log.i("MagicFacePresenter", "onMagicEmojiBtnClick() called");
            showMagicEmoji();

            // Stores the flag that stops the notify dot from coming back in bindProject.
            if (!StringUtils.isEmpty((CharSequence) UserPrefs.getMagicFaceNotice())) {
                UserPrefs.putBoolean("cameraMagicFaceHint", true);
            }
            mNotifyIcon.setVisibility(View.GONE);


            // Counted after showMagicEmoji, so the first show still sees 0 and resets the seek
            // state.
            mEmojiOpenCount++;
        }
    }


    @OnClick(R.id.btn_beauty)
    void onSwitchBeautyBtnClick(View view) {
        // Same guide pattern as the magic button: the guide, if shown, opens the panel through its
        // callback.
        if (LiteMigrationHelper.showGuideIfNeeded(GuideSource.VIDEO_SHOOT_CLICK_FILTER,
                (android.support.v4.app.FragmentActivity) activity, () -> showBeautifyFragment())) {
            return;
        }
        showBeautifyFragment();
    }

    /**
     * Does nothing while the beautify button is disabled. In normal mode a click also toggles the
     * beauty preference. In filter mode without downloaded filters, the first click starts the
     * download and shows progress, and no panel opens. Otherwise a new FilterBeautyFragment replaces
     * any existing one, with filter_id_selected set to -1 when the button tag is not a
     * FilterConfig.
     */
    private void showBeautifyFragment() {
        if (!mSwitchBeautyBtn.isEnabled()) {
            return;
        }

        {
            BeautifyLogger.logBeautifyClick(this.captureProject.isSameFrameMode(), ResourceManager.isDownloaded(ResourceManager.Category.FILTER), null);
            logPreviewFpsInfo((VideoProject.Segment) null);

            // In normal mode the click itself toggles the beauty preference and reapplies the
            // state; advanced mode leaves the preference to the panel and its events.
            if (!mAdvancedBeautifyMode) {
                UserPrefs.setCameraBeautifyEnabled(!UserPrefs.isCameraBeautifyEnabled());
                updateBeautifyState();
            }
            SmoothSkinSwitchViewLoader.getBeautifyMode(mSwitchBeautyBtn);
            if (SmoothSkinSwitchViewLoader.isFilterMode(mSwitchBeautyBtn)
                    && !ResourceManager.isDownloaded(ResourceManager.Category.FILTER)) {
                if (!SmoothSkinSwitchViewLoader.isDownloading(mSwitchBeautyBtn)) {
                    ResourceManager.download(ResourceManager.Category.FILTER);
                    SmoothSkinSwitchViewLoader.showDownloading(mSwitchBeautyBtn);
                }
            } else {
                if (mBeautifyFragment != null) {
                    Log.e("MagicFacePresenter", "showBeautifyFragment: already exist mBeautifyFragment");
                }
                FilterConfig filterConfig = null;
                if (mSwitchBeautyBtn.getTag() instanceof FilterConfig) {
                    filterConfig = (FilterConfig) mSwitchBeautyBtn.getTag();
                }
                int beautyMode = SmoothSkinSwitchViewLoader.getBeautifyMode(mSwitchBeautyBtn);
                mBeautifyFragment = new FilterBeautyFragment();
                Bundle b = new Bundle();
                b.putInt("beautify_mode", beautyMode);
                b.putInt("beautify_source", 0);
                b.putInt("filter_id_selected", filterConfig == null ? -1 : filterConfig.mId);
                mBeautifyFragment.setArguments(b);
                // onClose clears the field, hides the container and posts the hide event, pairing
                // with the show steps below.
                mBeautifyFragment.callback = new FilterBeautyFragment.PanelCallback() {
                    @Override
                    public void onClose() {
                        mBeautifyFragment = null;
                        activity.findViewById(R.id.beautify_container).setVisibility(View.GONE);
                        EventBus.getDefault().post(new DuetPanelHideEvent());
                    }

                    @Override
                    public void onBeautySelected() {
                        RecordLogger.logClick("camera_beautify", captureProject.isSameFrameMode());
                    }
                };
                activity.findViewById(R.id.beautify_container).setVisibility(View.VISIBLE);
                activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_bottom_shoot, R.anim.fade_out)
                        .replace(R.id.beautify_container, mBeautifyFragment, "beauty").commitAllowingStateLoss();
                EventBus.getDefault().post(new DuetPanelShowEvent());
            }
        }
    }

    /**
     * Not large gives 48 dp. Large gives 35 dp when mEmojiBtnLarge is set and 28 dp otherwise,
     * each converted to pixels for this view's context.
     */
    private void setEmojiButtonSize(final View v, boolean largeSize) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        final float originSize = 48;
        float scaleSize = 35;
        if (!mEmojiBtnLarge) {
            scaleSize = 28;
        }
        int rectSize = ViewUtils.dip2px(mView.getContext(), originSize);
        if (largeSize) {
            rectSize = ViewUtils.dip2px(mView.getContext(), scaleSize);
        }
        params.width = rectSize;
        params.height = rectSize;
        v.setLayoutParams(params);
    }

    /**
     * Not large gives 48 dp. Large gives 48 dp when mEmojiBtnLarge is set and 36 dp otherwise, so
     * in the first case the container keeps its full size.
     */
    private void setButtonSize(final View v, boolean largeSize) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        final float originSize = 48;
        float scaleSize = 36;
        if (mEmojiBtnLarge) {
            scaleSize = originSize;
        }
        int rectSize = ViewUtils.dip2px(mView.getContext(), originSize);
        if (largeSize) {
            rectSize = ViewUtils.dip2px(mView.getContext(), scaleSize);
        }
        params.width = rectSize;
        params.height = rectSize;
        v.setLayoutParams(params);
    }

    final void resetMagicEmoji() {
        // Called from the preview touch listener on a down event to close the panel.
        hideMagicEmoji();

        if (getSelectedMagicFace() != null) {
            StringUtils.isEmpty((CharSequence) getSelectedMagicFace().faceId);
        }
    }

    /**
     * Creates a new panel fragment on every call and replaces it into emoji_panel. duetMagic is
     * true when the project already holds unique magic emojis. The seek state is reset only on the
     * first open. The lyric view's enabled state is saved and disabled until hideMagicEmoji
     * restores it.
     */
    final void showMagicEmoji() {
        Log.i("MagicFacePresenter", "showMagicEmoji() called");
        boolean duetMagic = !captureProject.getUniqueMagicEmojis().isEmpty();
        mMagicEmojiFragment = PluginLoader.getPlugin(MagicEmojiPlugin.class).newMagicEmojiFragment(this.mMagicSelection.getParams(), duetMagic);

        MagicEmoji.MagicFace curMagic = getSelectedMagicFace();
        notifyMagicEmojiChanged(curMagic);

        MagicEmojiPlugin.MagicEmojiPlayerControl seekListener = null;
        if (mMagicEmojiFragment instanceof MagicEmojiPlugin.MagicEmojiPlayerControl) {
            seekListener = (MagicEmojiPlugin.MagicEmojiPlayerControl) mMagicEmojiFragment;
        }
        if (mEmojiOpenCount == 0 && seekListener != null) {
            seekListener.reset();
        }

        if (seekListener != null) {
            seekListener.setPlaying(captureProject.isMusicMode());
        }

        ((ItemSelectFragment) mMagicEmojiFragment).setItemSelectListener(new ItemSelectListener() {
            @Override
            public void onReset() {
                MusicHintFilter filter = getTouchFilter();
                if (filter != null) {
                    filter.stopMusic();
                }
            }

            @Override
            public void onItemSelected(Object item) {
                MagicEmoji.MagicFace face = (MagicEmoji.MagicFace) item;
                magicFilter.setFrameIndex(0);
                setMagicEmoji(face, false);
            }
        });

        // Looked up once and kept for later opens.
        if (mEmojiPanelView == null) {
            mEmojiPanelView = activity.findViewById(R.id.emoji_panel);
        }
        mEmojiPanelView.setVisibility(View.VISIBLE);
        activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_bottom_shoot, R.anim.fade_out)
                .replace(R.id.emoji_panel, mMagicEmojiFragment).commitAllowingStateLoss();

        EventBus.getDefault().post(new DuetPanelShowEvent());

        if (mLrc_view != null) {
            mLrcWasEnabled = mLrc_view.isEnabled();
            mLrc_view.setEnabled(false);
        }

        // After the commit, a selected face shows the paint layout when a morph filter exists.
        // Otherwise, when a face filter exists, it shows the speed list above the panel's measured
        // height.
        if (isMagicEmojiShown() && getSelectedMagicFace() != null) {
            if (getPaintTouchHandler() != null) {
                showPaintLayout();
            } else {
                if (getFaceFilter() != null) {
                    mSpeedLayoutHelper.showAbove(mEmojiPanelView.getMeasuredHeight());
                }
            }
        }

    }

    private void hideMagicEmoji() {
        Log.i("MagicFacePresenter", "hideMagicEmoji() called");

        // The hide event is posted only when a panel was actually removed. The speed list and
        // lyric state are restored in every case.
        if (mMagicEmojiFragment != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.slide_out_bottom_shoot)
                    .remove(mMagicEmojiFragment).commitAllowingStateLoss();
            mMagicEmojiFragment = null;
            EventBus.getDefault().post(new DuetPanelHideEvent());
        }

        mSpeedLayoutHelper.setVisible(false);
        if (mLrc_view != null) {
            mLrc_view.setEnabled(mLrcWasEnabled);
        }

        // If the current face filter has no track config, closing the panel also clears the chosen
        // face. A NullPointerException from this lookup is printed and ignored.
        try {
            if (magicFilter != null) {
                FaceFilter faceFilter = magicFilter.getFaceFilter();
                if (faceFilter != null) {
                    if (faceFilter.getTrackConfig() == null) {
                        setSelectedMagicFace(null);
                        setMagicEmoji(null, false);
                    }
                }
            }
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private boolean isMagicEmojiShown() {
        return mMagicEmojiFragment != null;
    }


    private void showPaintLayout() {
        mPaintHandler.showPaintLayout();
    }

    private void hidePaintLayout() {
        mPaintHandler.hidePaintLayout();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BeautifyConfigChangedEvent e) {
        Log.i("MagicFacePresenter", "onEvent() called with: event = [" + e + "]" + " mAdvancedBeautifyMode=" + mAdvancedBeautifyMode);
        // Ignored outside advanced mode. The new config becomes the last config, the beauty
        // preference is on exactly when the config is non-null, and the state is reapplied.
        if (mAdvancedBeautifyMode) {
            mBeautifyConfig = e.config;
            if (mBeautifyConfig != null) {
                String.valueOf(mBeautifyConfig.mId);
            }
            BeautifyConfigHelper.setLastConfig(mBeautifyConfig);

            UserPrefs.setCameraBeautifyEnabled(mBeautifyConfig != null);
            updateBeautifyState();
        }
    }

    final void updateBeautifyState() {
        Log.i("MagicFacePresenter", "updateBeautifyState()"
                + " BEAUTIF_AVAILABLE=" + mBeautifyAvailable
                + " mAdvancedBeautifyMode=" + mAdvancedBeautifyMode
                + " mBeautifyBtnDisabledByEmoji=" + mBeautyBtnDisabledByEmoji
                + " getCameraBeautifyEnabled=" + UserPrefs.isCameraBeautifyEnabled());

        // Three cases: beautify unavailable or locked by a magic face forces beauty off in the
        // project and on the button. Normal mode sets the controller's output size from the
        // preference. Advanced mode stores the config as JSON, or "" when there is none, and
        // applies it to the filter.
        if (!mBeautifyAvailable) {
            this.captureProject.mBeautyIsOn = false;
            SmoothSkinSwitchViewLoader.setAdvancedMode(mSwitchBeautyBtn, false);
        } else {
            if (mBeautyBtnDisabledByEmoji) {
                this.captureProject.mBeautyIsOn = false;
                SmoothSkinSwitchViewLoader.setAdvancedMode(mSwitchBeautyBtn, false);

            } else {
                SmoothSkinSwitchViewLoader.setAdvancedMode(mSwitchBeautyBtn, mAdvancedBeautifyMode);
                // Effects stay on when either advanced beauty or face detection needs them.
                this.magicFilter.setEffectEnabled(mAdvancedBeautifyMode || mFaceDetectEnabled, mDetectMode);
                this.captureProject.mBeautyIsOn = UserPrefs.isCameraBeautifyEnabled();
                mSwitchBeautyBtn.setSelected(UserPrefs.isCameraBeautifyEnabled());

                if (!mAdvancedBeautifyMode) {
                    Log.i("MagicFacePresenter", "updateBeautifyState: use normal beauty");

                    if (this.captureProject.mBeautyIsOn) {
                        this.magicFilter.setOutputSize(100, 50);
                    } else {
                        this.magicFilter.setOutputSize(0, 0);
                    }
                } else {
                    Log.i("MagicFacePresenter", "updateBeautifyState: use advance beauty mBeautifyConfig=" + mBeautifyConfig);

                    String nameKey = mBeautifyConfig != null ? new com.google.gson.Gson().toJson(mBeautifyConfig) : "";
                    this.captureProject.mVideoContext.setBeautifyConfig(nameKey);
                    BeautifyConfigHelper.applyBeautifyToFilter(this.magicFilter, mBeautifyConfig);
                }
            }
        }
    }

    @Override
    public final void onStarted() {
        // Once recording starts, beauty is locked off for the project until the lock is cleared.
        setBeautyBtnDisabled(true);
    }

    private FilterRecordCallback getFilterCallback() {
        return magicFilter == null ? null : magicFilter.getRecordCallback();
    }

    private MorphFilter getPaintTouchHandler() {
        return magicFilter == null ? null : magicFilter.getMorphFilter();
    }

    private TouchFilter getTouchFilter() {
        return magicFilter == null ? null : magicFilter.getTouchFilter();
    }

    private FaceFilter getFaceFilter() {
        return magicFilter == null ? null : magicFilter.getFaceFilter();
    }

    @Override
    public final void onFilterReady(jp.co.cyberagent.android.gpuimage.GPUImageFilter filter) {

        Log.i("MagicFacePresenter", "handleMagicEmojiPreparedEvent() called with: filter = [" + filter + "]");
        // Marks the face loaded; the rest of this method reconciles UI, audio and project state
        // with the new filter.
        mEmojiReady = true;
        MagicEmojiFilter2 magicEmojiFilter = null;
        if (filter instanceof MagicEmojiFilter2) {
            magicEmojiFilter = (MagicEmojiFilter2) filter;
        }

        if (magicEmojiFilter != null) {
            // Gender code: "M" gives 1, "F" gives 2, anything else 0. The code picks the default
            // avatar and is passed to the badge.
            int userGender = 0;
            String gender = GifshowApplication.entityInfo.getSex();
            if ("M".equals(gender)) {
                userGender = 1;
            } else if ("F".equals(gender)) {
                userGender = 2;
            }
            final MagicEmojiFilter2 finalMagicEmojiFilter = magicEmojiFilter;
            final int finalUserGender = userGender;
            FrescoImages.BitmapCallback downloadListener = new FrescoImages.BitmapCallback() {
                @Override
                public void onBitmap(Bitmap bitmap) {
                    Log.i("MagicFacePresenter", "onDownloadFinished");
                    if (finalMagicEmojiFilter != null) {
                        finalMagicEmojiFilter.setUserInfo(new BadgeItem(GifshowApplication.entityInfo.getId(),
                                TextFormatter.format((CharSequence) GifshowApplication.entityInfo.getName()), bitmap, finalUserGender));
                    }
                }
            };
            // A cached head image is used at once. On a miss, the gender's default avatar is used
            // now, and the download callback later replaces the badge with the real image.
            Bitmap headBitmap = loadHeadBitmap(GifshowApplication.entityInfo, HeadImageSize.SMALL, downloadListener);
            if (headBitmap == null) {

                int defaultRes;
                switch (userGender) {
                    case 1:
                        defaultRes = R.drawable.mini_avatar_male;
                        break;
                    case 2:
                        defaultRes = R.drawable.mini_avatar_female;
                        break;
                    default:
                        defaultRes = R.drawable.mini_avatar_unknow;
                        break;
                }

                headBitmap = BitmapFactory.decodeResource(activity.getResources(), defaultRes, null);
            }
            magicEmojiFilter.setUserInfo(new BadgeItem(GifshowApplication.entityInfo.getId(),
                    TextFormatter.format((CharSequence) GifshowApplication.entityInfo.getName()), headBitmap, userGender));
        }

        // The following steps run only for interactive filters.
        if (filter instanceof InteractiveFilter) {
            String nick = ((InteractiveFilter) filter).getHintText();
            final TextView view = (TextView) mViewHelper.findView(R.id.nick_name);
            // A new hint is shown for 2 s. The delayed hide checks that the text is unchanged, so
            // a newer hint is not hidden early: hint A at 0 s and hint B at 1 s leave B visible
            // when A's timer fires.
            if (!StringUtils.isEmpty((CharSequence) nick) && !view.getText().equals(nick)) {
                view.setText(nick);
                view.setVisibility(View.VISIBLE);

                final String finalNick = nick;
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view.getText().equals(finalNick)) {
                            view.setVisibility(View.GONE);
                            view.setText("");
                        }
                    }
                }, 2000L);
            } else {
                view.setVisibility(View.GONE);
                view.setText("");
            }

            // With a morph filter, the paint layout is shown only while the panel is open, and the
            // saved path and colour are restored. Without one, the layout is hidden and the
            // current path and colour are saved.
            if (this.getPaintTouchHandler() != null) {
                if (isMagicEmojiShown()) {
                    showPaintLayout();
                } else {
                    hidePaintLayout();
                }

                mPaintHandler.loadPaintPath(PluginLoader.getPlugin(MagicEmojiPlugin.class).getMagicEmojiPaintPath());
                mPaintHandler.setPaintColor(UserPrefs.getMagicPaintColor());
            } else {
                hidePaintLayout();
                mPaintHandler.savePaintPath(PluginLoader.getPlugin(MagicEmojiPlugin.class).getMagicEmojiPaintPath());
                UserPrefs.setMagicPaintColor(mPaintHandler.getPaintColor());
            }
            // A music-hint filter leaves music mode, installs RecordMusicCallback, shows the hint,
            // disables the music switch and hides the flash and speed buttons; hideMusicHint
            // undoes these steps.
            MusicHintFilter musicHintFilter = getTouchFilter();
            if (musicHintFilter != null) {
                this.captureProject.exitMusicMode();
                musicHintFilter.setMusicCallback(new RecordMusicCallback());

                String hint = musicHintFilter.getMusicHint();
                if (!StringUtils.isEmpty((CharSequence) hint)) {
                    ((TextView) mViewHelper.findView(R.id.music_hint)).setText(hint);
                }
                mSwitchMusicButton.setEnabled(false);
                mCameraFlashView.setVisibility(View.INVISIBLE);
                mSpeedView.setVisibility(View.INVISIBLE);
                ((TextView) mViewHelper.findView(R.id.music_hint)).setVisibility(View.VISIBLE);
            } else {
                hideMusicHint();
            }

            boolean disabled = false;
            if (this.magicFilter != null && !this.magicFilter.isSpeedChangeAllowed()) {
                disabled = true;
            }

            boolean disableSpeed;
            if (disabled) {
                disableSpeed = true;
            } else {
                disableSpeed = false;
            }

            // When the controller forbids speed change, the selector collapses, the button's
            // selected state is saved, the rate is forced to 1.0 and a hidden SpeedChangedEvent is
            // posted. Otherwise updateSpeedIcon re-enables the button.
            if (disableSpeed) {
                mCameraSpeedSelectView.centerSpeedButton();
                mCameraSpeedSelectView.setVisibility(View.GONE);
                mSpeedSelected = mSpeedView.isSelected();
                mSpeedView.setSelected(false);
                mSpeedView.setEnabled(false);
                mSpeedView.setImageResource(R.drawable.shoot_normal_btn);
                this.captureProject.setSpeedRate(1.0F);
                ControlSpeedLayout.SpeedChangedEvent event = new ControlSpeedLayout.SpeedChangedEvent(1.0F);
                event.visible = false;
                EventBus.getDefault().post(event);
            } else {
                updateSpeedIcon();
            }

            // A face filter shows the speed list above the open panel and resumes the helper's
            // music source if it is not already playing.
            FaceFilter faceFilter = getFaceFilter();
            if (faceFilter != null) {
                if (isMagicEmojiShown()) {
                    int paddingBottom = mEmojiPanelView.getMeasuredHeight();
                    mSpeedLayoutHelper.showAbove(paddingBottom);
                } else {
                    mSpeedLayoutHelper.setVisible(false);
                }

                final EmojiSpeedLayoutHelper speedHelper = mSpeedLayoutHelper;


                if (speedHelper.mMusicSource != null && !speedHelper.mPlaying) {
                    final File musicFile = speedHelper.mMusicSource.getMusicFile();
                    if (musicFile != null) {
                        speedHelper.playMusic(musicFile, null);
                    }
                }
            } else {
                mSpeedLayoutHelper.setVisible(false);
            }

            mCameraMagicEmoji.setSelected(true);
        }
        // 魔法变声
        if (magicEmojiFilter == null) {
            // Any filter that is not a MagicEmojiFilter2, including null, clears the voice change.
            cleanVoiceChange();
        } else {
            MagicEmojiConfig config = magicEmojiFilter.config;
            if (config != null) {
                MagicEmojiConfig.VoiceChangeConfig voiceChangeConfig = config.mVoiceChangeConfig;
                if (voiceChangeConfig != null) {
                    // Only the desired config is set here. The processor is created or updated on
                    // the next audio frame, in handleVoiceChange.
                    mVoiceConfig = voiceChangeConfig;
                    // 混响
                    mReverbLevel = 0;
                    // 变声
                    if (mVoiceConfig.mType == 1000) {
                        mVoicePitch = 1.0F;
                    } else {
                        // The config type doubles as the reverb level. For example, type 2 gives
                        // KTV in updateAudioProcessor, while type 1000 gives a pitch change with
                        // reverb 0. Types other than 1 to 4 and 1000 end up with neither effect.
                        mReverbLevel = mVoiceConfig.mType;
                    }

                    Log.i("MagicFacePresenter", "handleMagicEmojiPreparedEvent: mReverbLevel=" + mReverbLevel + " mVoiceChangeConfig.mType=" + mVoiceConfig.mType);
                } else {
                    cleanVoiceChange();
                }
            } else {
                cleanVoiceChange();
            }
        }
        boolean disableBeautyEnabled2;
        String visuallyImpairedEffect2;
        {
            // disableBeautyEnabled carries the config's mUseLastFrameForCover flag and is passed
            // on as that setupMagicInfo argument.
            boolean disableBeautyEnabled = false;
            String visuallyImpairedEffect = null;
            MagicEmojiFilter2 magicEmojiFilter2 = magicEmojiFilter;
            if (magicEmojiFilter2 != null) {
                boolean useLastFrameForCover = magicEmojiFilter2.config != null && magicEmojiFilter2.config.mUseLastFrameForCover;

                disableBeautyEnabled = useLastFrameForCover;
                TouchFilter touchFilter = getTouchFilter();
                if (touchFilter != null) {
                    visuallyImpairedEffect = touchFilter.mEffectName;
                } else {
                    // The effect name is "" rather than null when the magic filter has no touch
                    // filter. It stays null when there is no MagicEmojiFilter2.
                    visuallyImpairedEffect = "";
                }
                MagicEmojiConfig magicEmojiConfig = magicEmojiFilter2.config;
                boolean disableBeautyFilter = false;
                if (magicEmojiConfig != null) {
                    boolean disableCustomBeautify = magicEmojiFilter2.config.mDisableCustomBeautify;
                    disableBeautyFilter = disableCustomBeautify;
                }
                // The beauty button is locked whenever the config sets mDisableCustomBeautify.
                // This step is skipped when the filter is not a MagicEmojiFilter2.
                setBeautyBtnDisabled(disableBeautyFilter);
            }
            disableBeautyEnabled2 = disableBeautyEnabled;
            visuallyImpairedEffect2 = visuallyImpairedEffect;
        }

        // The video length comes from the current GPU filter when it is interactive, and is
        // UNSPECIFIED otherwise; the audio support flags and sticker path come from the
        // controller.
        this.captureProject.setupMagicInfo(getSelectedMagicFace(), disableBeautyEnabled2, visuallyImpairedEffect2,
                this.magicFilter != null && this.magicFilter.getGpuImageFilter() instanceof InteractiveFilter
                        ? ((MagicEmojiFilter2) this.magicFilter.getGpuImageFilter()).getVideoLength() : MagicEmojiConfig.VideoLength.UNSPECIFIED,
                magicFilter.isSupportAudioRecord(),
                magicFilter.isSupportMagicAudioRecord(),
                magicFilter.getStickerPath()
        );

        // Refreshes the icon for the stored selection and dims the button if the project cannot
        // take a single face.
        updateMagicBtnIcon(getSelectedMagicFace());
        setMagicBtnEnabled(this.captureProject.isSingleMagicFaceSupported());


    }

    private static Bitmap loadHeadBitmap(User user, HeadImageSize imageSize,
                                         FrescoImages.BitmapCallback downloadListener) {
        // Tries the cache for each request in order and returns the first hit. On a miss, the
        // first request is fetched and decoded, and the result goes to the callback on the thread
        // where the pipeline finishes (CallerThreadExecutor). The method then returns null. An
        // empty request array returns null without a fetch.
        Bitmap bitmap = null;
        ImageRequest[] requests = ImageRequestFactory.buildHeadRequests(user, imageSize);
        for (int i = 0; i < requests.length; i++) {
            ImageRequest imageRequest = requests[i];
            bitmap = FrescoImages.getCachedBitmap(imageRequest);
            if (bitmap != null) {
                break;
            }
        }
        if (bitmap == null && requests.length > 0) {
            Log.i("MagicFacePresenter", "NotFound Cache Bitmap,Try To Download");
            ImageRequest imageRequest = requests[0];
            Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null)
                    .subscribe(new BitmapLoadSubscriber(downloadListener), com.facebook.common.executors.CallerThreadExecutor.getInstance());
        }
        return bitmap;
    }

    @Override
    public final void onFailure(String filePath, Throwable e) {
        // An empty path is only logged.
        if (StringUtils.isEmpty((CharSequence) filePath)) {
            Log.e("MagicFacePresenter", "onFaceFilterLoadFailed: path is empty " + filePath);
        } else {
            Log.i("MagicFacePresenter", "onFaceFilterLoadFailed() called with: path = [" + filePath + "], err = [" + e + "]");

            // The failing file is deleted. If it belongs to the selected face, a
            // MagicFaceLoadFailedEvent is posted and the face is cleared. The beauty lock is
            // lifted and the project's magic info is reset whichever file failed.
            FileUtils.deleteQuietly(new File(filePath));
            MagicEmoji.MagicFace magicFace = getSelectedMagicFace();
            boolean isCurrentSelectedFile = StringUtils.equals(filePath,
                    magicFace != null ? PluginLoader.getPlugin(MagicEmojiPlugin.class).getMagicFaceFile(magicFace).getAbsolutePath() : "");

            if (isCurrentSelectedFile) {
                EventBus.getDefault().post(new MagicFaceLoadFailedEvent(filePath));
                setMagicEmoji((MagicEmoji.MagicFace) null, false);
            }

            setBeautyBtnDisabled(false);
            this.captureProject.setupMagicInfo(null, false, "", MagicEmojiConfig.VideoLength.UNSPECIFIED,
                    this.magicFilter.isSupportAudioRecord(),
                    this.magicFilter.isSupportMagicAudioRecord(),
                    magicFilter.getStickerPath());
        }
    }

    @Override
    public final void onProgress(int faceNum) {
        // While detection is on, the no-face hint hides when faces are found or the nickname hint
        // is showing; with zero faces and no nickname it shows and the nickname is hidden. While
        // detection is off, the hint is hidden if it has been inflated.
        if (mFaceDetectEnabled) {
            Log.i("MagicFacePresenter", "onDetectFaces() called with: faceNum = [" + faceNum + "]");

            TextView view = (TextView) mViewHelper.findView(R.id.nick_name);
            if (faceNum > 0 || view.getVisibility() == View.VISIBLE) {
                mViewHelper.findView(R.id.no_face_hint).setVisibility(View.GONE);
            } else {
                mViewHelper.findView(R.id.no_face_hint).setVisibility(View.VISIBLE);
                mViewHelper.findView(R.id.nick_name).setVisibility(View.GONE);
            }
        } else if (mViewHelper.isInflated()) {
            mViewHelper.findView(R.id.no_face_hint).setVisibility(View.GONE);
        }
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final void onInfo(String name) {
        // Logs a named magic event; an empty name is dropped.
        if (!StringUtils.isEmpty((CharSequence) name)) {
            ClientLogEvent logEvent = new ClientLogEvent(7, 3);
            MagicPackage magicPackage = new MagicPackage();
            magicPackage.type = 8;
            ContentPackage contentPackage = new ContentPackage();
            contentPackage.magicPackage = magicPackage;
            EventPackage eventPackage = new EventPackage();
            eventPackage.name = name;
            logEvent.event = eventPackage;
            logEvent.contentPackage = contentPackage;
            GifshowApplication.getLogManager().log(logEvent);
        }
    }

    @Override
    public final void onCameraReady() {
        Log.i("MagicFacePresenter", "onCameraOpen() called");
        // Reapplies beauty now that the camera is open, logs preview fps and saves the paint path.
        updateBeautifyState();
        logPreviewFpsInfo((VideoProject.Segment) null);
        mPaintHandler.savePaintPath(PluginLoader.getPlugin(MagicEmojiPlugin.class).getMagicEmojiPaintPath());

        // The pending face is applied after 200 ms. The runnable checks it again before applying
        // and clears it afterwards, so it is applied at most once.
        if (mPendingMagicFace != null && activity != null) {
            HandlerUtils.runOnUiThreadDelayed(new SafeActivityRunnable<GifshowActivity>(activity) {
                @Override
                protected void safeRun() {
                    if (mPendingMagicFace != null) {
                        setMagicEmoji(mPendingMagicFace, true);
                        mPendingMagicFace = null;
                    }
                }
            }, 200L);
        }
    }

    @Override
    public final void onPreviewStarted() {
    }

    @Override
    public final void onCameraError(ErrorCode cameraError, Throwable throwable) {
    }

    @Override
    public final void onPreviewStopped() {
        Log.e("MagicFacePresenter", "onInitFaceppDataFailed: ");
        // Each time the preview stops, a download of the face-tracking data is requested.
        ResourceManager.download(ResourceManager.Category.MAGIC_EMOJI_TRACK_DATA);
    }

    @Override
    public final void onSegmentStart(VideoProject.Segment segment) {
        Log.i("MagicFacePresenter", "onCaptureStart() called " + segment.index);
        boolean firstSegment = segment.isFirst();

        mPaintHandler.savePaintPath(PluginLoader.getPlugin(MagicEmojiPlugin.class).getMagicEmojiPaintPath());

        // On the first segment, onRecordStart runs before processing stops and capture starts. On
        // later segments it runs after onCaptureStarted. For example, segment 0 calls it first,
        // while segment 2 calls it last.
        if (firstSegment) {
            logPreviewFpsInfo((VideoProject.Segment) null);

            FilterRecordCallback filterCallback = getFilterCallback();
            if (filterCallback != null) {
                filterCallback.onRecordStart();
            }
            if (magicFilter != null) {
                magicFilter.stopProcessing();
            }
        }

        if (magicFilter != null) {
            magicFilter.onCaptureStarted();
        }

        FilterRecordCallback filterCallback2 = getFilterCallback();
        if (filterCallback2 != null && !firstSegment) {
            filterCallback2.onRecordStart();
        }
    }


    @Override
    public final void onSegmentEnd(VideoProject.Segment segment, RecordingStats stats, boolean finished) {
        if (magicFilter != null) {
            magicFilter.onCaptureStopped();
        }
        getFilterCallback();
        // Only a finished recording logs fps for the segment, tells the filter the recording
        // finished and hides the magic and beauty buttons.
        if (finished) {
            logPreviewFpsInfo(segment);
            FilterRecordCallback filterCallback = getFilterCallback();
            if (filterCallback != null) {
                filterCallback.onRecordFinish();
            }
            if (mCameraMagicEmoji != null) {
                mCameraMagicEmoji.setVisibility(View.INVISIBLE);
            }
            if (mSwitchBeautyBtn != null) {
                mSwitchBeautyBtn.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public final void onSegmentDelete(VideoProject.Segment segment) {
        // Deleting a segment shows the buttons again, except in simple mode, where the magic
        // button stays hidden.
        if (!RecordModeUtils.isSimpleMode()) {
            if (mCameraMagicEmoji != null) {
                mCameraMagicEmoji.setVisibility(View.VISIBLE);
            }
            if (mSwitchBeautyBtn != null) {
                mSwitchBeautyBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onRecordError(int event, String message) {

    }

    @Override
    public final void onProgress(float currentTime) {

    }

    @Override
    public final void onComplete() {
        Log.i("MagicFacePresenter", "onCaptureReset() called");
        // Stops processing and tells the filter's record callback that recording was reset.
        magicFilter.stopProcessing();
        FilterRecordCallback filterCallback = getFilterCallback();
        if (filterCallback != null) {
            filterCallback.onRecordReset();
        }
    }

    private void logPreviewFpsInfo(VideoProject.Segment segment) {

        // Without preview stats nothing is logged.
        PreviewStats stats = this.cameraSdk.getPreviewStats();
        if (null == stats) {
            Log.i("MagicFacePresenter", "logPreviewFpsInfo: PreviewStats no captured");
            return;
        }
        MagicEmoji.MagicFace magic = null;
        {
            // The project's last face is reported, except that with a segment the currently
            // selected face takes its place when there is one.
            magic = this.captureProject.mLastMagicFaceInfo;
            if (segment != null) {
                MagicEmoji.MagicFace magic2 = getSelectedMagicFace();
                if (magic2 != null) {
                    magic = magic2;
                }
            }
        }
        boolean isFrontCamera = this.captureProject.mIsFrontCamera;
        boolean isBeauty = this.captureProject.mBeautyIsOn;
        String brushId = this.cameraSdk.getCameraId();
        // The float fps values are truncated to int, for example 29.7 becomes 29, and the camera
        // id is passed as brushId.
        RecordLogger.logPreviewFps(segment, 1,
                (int) stats.getMinFps(),
                (int) stats.getMaxFps(),
                (int) stats.getAvgFps(),
                stats.getWidth(), stats.getHeight(),
                isFrontCamera, isBeauty,
                magic, brushId);
    }

}
