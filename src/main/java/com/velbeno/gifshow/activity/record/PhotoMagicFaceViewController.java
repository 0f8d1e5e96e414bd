/*
 * Drives magic face stickers and beauty settings for TakePictureFragment's capture screen. The
 * entry button opens the magic emoji picker and the beauty button either toggles fixed beauty or
 * opens the filter/beauty panel; while a panel is up the capture controls are hidden. Choosing a
 * face goes through setMagicFace, which finds the sticker file, parses its config to decide on
 * face detection, and passes the path and detect mode to the camera's magic controller. As a
 * MagicCallback it shows filter hint text, deletes files that fail to load and toggles the no-face
 * tip. The flags hasMagicFace, beautifyEnabled and faceDetecting are shared with the companion
 * listener and callback classes.
 */
package com.velbeno.gifshow.activity.record;

import com.kwai.mercury.R;
import android.content.BroadcastReceiver;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kwai.async.AsyncTasks;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.record.beautify.BeautifyConfig;
import com.velbeno.gifshow.activity.record.beautify.BeautifyConfigChangedEvent;
import com.velbeno.gifshow.activity.record.beautify.BeautifyConfigHelper;
import com.velbeno.gifshow.activity.record.beautify.BeautifyLogger;
import com.velbeno.gifshow.activity.record.beautify.BeautifyViewHelper;
import com.velbeno.gifshow.activity.record.mode.RecordModeUtils;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.camerasdk.MagicCallback;
import com.velbeno.gifshow.camerasdk.magicface.MagicFaceController;
import com.velbeno.gifshow.camerasdk.widget.CameraView;
import com.velbeno.gifshow.events.MagicFaceLoadFailedEvent;
import com.velbeno.gifshow.fragment.panel.ItemSelectFragment;
import com.velbeno.gifshow.fragment.panel.ItemSelectListener;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.gifshow.magicemoji.parser.ConfigParser;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiCallback;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiPlugin;
import com.velbeno.gifshow.record.FilterBeautyFragment;
import com.velbeno.gifshow.record.FilterConfig;
import com.velbeno.gifshow.record.event.FilterSelectEvent;
import com.velbeno.gifshow.util.AlertDialogBuilder;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.util.resource.ResourceManager;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.plugin.magicemoji.filter.MagicEmojiFilter2;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoMagicFaceViewController implements MagicCallback {
  private final GifshowActivity activity;
  /**
   * Most methods here skip their work while this is null.
   */
  MagicFaceController filterController;
  /**
   * Set when the picker is shown and cleared when it is hidden; the touch listener checks it to
   * decide whether a press closes the picker.
   */
  Fragment magicEmojiFragment;
  final TakePictureFragment host;
  /**
   * Set when the beauty panel is created and cleared by its onClose callback; while it is
   * non-null, another click does not build a second panel.
   */
  FilterBeautyFragment beautifyFragment;
  /**
   * True while a magic face is applied; it is updated only when beautifyEnabled is false, and then
   * it disables the beauty switch and makes applyBeautyConfig use output size 0, 0.
   */
  boolean hasMagicFace;

  /**
   * Entry button for the picker; it shows the chosen face's image or the default emoji drawable,
   * and its selected state follows whether a face is applied.
   */
  @BindView(R.id.watermark)
  KwaiImageView mCameraMagicEmoji;

  @BindView(R.id.magic_emoji_tips)
  TextView mMagicEmojiTipsTextView;

  @BindView(R.id.switch_beauty_btn)
  ImageView mSwitchBeautyBtn;
  @BindView(R.id.take_picture_btn)
  View mTakePictureBtn;

  @BindView(R.id.recording_layout)
  CameraView mPreview;

  @BindView(R.id.magic_emoji_no_face_tip)
  View mNoFaceDetectedView;

  /**
   * Counts picker opens from the entry button; at zero, the first open initialises face tracking
   * if needed and resets the picker's player.
   */
  private int enterCount;
  /**
   * Read once at construction; when false, the beauty switch stays disabled and applyBeautyConfig
   * does nothing.
   */
  final boolean magicEmojiAvailable;

  /**
   * Key for this controller's selection in the plugin, built from the instance hash so that
   * separate controllers usually get separate keys.
   */
  final String sessionTag = "photo" + hashCode();
  final MagicEmojiCallback.Session magicFaceSession = MagicEmojiCallback.Session.of(sessionTag);
  /**
   * Whether the current sticker wants face detection; onDetectFaces shows the no-face tip only
   * while this is true.
   */
  boolean faceDetecting = true;
  /**
   * Starts true and is set to false only by the error consumer; true means BeautifyConfig-based
   * beauty, and false means the on/off switch with fixed levels.
   */
  boolean beautifyEnabled = true;

  /**
   * Loaded at construction or replaced by BeautifyConfigChangedEvent; it may be null, and a null
   * config leaves the switch unselected.
   */
  BeautifyConfig beautifyConfig;
  BroadcastReceiver resourceReceiver;

  /**
   * The host must already be attached to a GifshowActivity, because that activity is cached here
   * and used for every fragment transaction. The saved beauty config is loaded only when the
   * plugin is available; otherwise the unavailability is written to user preferences.
   */
  public PhotoMagicFaceViewController(TakePictureFragment host) {
    this.host = host;
    this.activity = (GifshowActivity) host.getActivity();
    magicEmojiAvailable = PluginLoader.getPlugin(MagicEmojiPlugin.class).isAvailable();
    if (magicEmojiAvailable) {
      this.beautifyConfig = BeautifyConfigHelper.getLastConfig();
    } else {
      UserPrefs.setMagicEmojiAvailable(false);
    }
  }

  /**
   * Example: plugin available and a face applied gives a disabled switch; plugin available and no
   * face gives an enabled one.
   */
  final void updateBeautyButton() {
    mSwitchBeautyBtn.setEnabled(magicEmojiAvailable && !hasMagicFace);
  }

  /**
   * Returns null while there is no filter controller; otherwise asks the plugin for the face
   * stored under sessionTag.
   */
  public final MagicEmoji.MagicFace getSelectedMagicFace() {
    if (this.magicFaceSession != null && this.filterController != null) {
      return PluginLoader.getPlugin(MagicEmojiPlugin.class).getSelectedMagicFace(sessionTag);
    }
    return null;
  }

  /**
   * Does nothing without a filter controller, so a selection made before one exists is not
   * recorded.
   */
  final void setSelectedMagicFace(MagicEmoji.MagicFace magicFace) {
    if (this.magicFaceSession != null && this.filterController != null) {
      PluginLoader.getPlugin(MagicEmojiPlugin.class).setSelectedMagicFace(sessionTag, magicFace);
    }
  }


  /**
   * Builds a fresh picker from the plugin on each call and replaces whatever is in
   * magicEmojiContainer. In simple mode the emoji and beauty buttons stay visible, but the capture
   * button is hidden in every mode.
   */
  final void showMagicEmojiFragment() {
    if (!RecordModeUtils.isSimpleMode()) {
      ViewUtils.setVisibility(this.mCameraMagicEmoji, View.GONE, false);
      ViewUtils.setVisibility(this.mSwitchBeautyBtn, View.GONE, false);
    }
    ViewUtils.setVisibility(this.mTakePictureBtn, View.GONE, false);
    magicEmojiFragment = PluginLoader.getPlugin(MagicEmojiPlugin.class).newMagicEmojiFragment(magicFaceSession.getParams(), false);
    View view = this.activity.findViewById(R.id.magicEmojiContainer);
    MagicEmojiPlugin.MagicEmojiPlayerControl seekListener =
        (MagicEmojiPlugin.MagicEmojiPlayerControl) (magicEmojiFragment instanceof MagicEmojiPlugin.MagicEmojiPlayerControl ? magicEmojiFragment : null);
    // Only an open made while enterCount is still zero resets the picker's player; every open
    // starts the player paused.
    if (enterCount == 0 && seekListener != null) {
      seekListener.reset();
    }
    if (seekListener != null) {
      seekListener.setPlaying(false);
    }
    // The fragment must implement ItemSelectFragment, or this cast throws
    // ClassCastException.
    ItemSelectFragment picker = (ItemSelectFragment) magicEmojiFragment;
    // A face with an image URL puts that image on the entry button and logs its id; null, or a
    // face without an image, restores the default icon and logs "none".
    picker.setItemSelectListener(new ItemSelectListener() {
      @Override public final void onReset() {
      }

      @Override public final void onItemSelected(Object item) {
        MagicEmoji.MagicFace magicFace = (MagicEmoji.MagicFace) item;
        PhotoMagicFaceViewController.this.setMagicFace(magicFace);
        if (magicFace != null && !StringUtils.isEmpty((CharSequence) magicFace.image)) {
          PhotoMagicFaceViewController.this.mCameraMagicEmoji.setImageUrl(magicFace.image);
          MagicEmojiLogger.logEmojiUse(magicFace.faceId);
        } else {
          PhotoMagicFaceViewController.this.mCameraMagicEmoji.setImageResource(R.drawable.mv_btn_emoji_m);
          MagicEmojiLogger.logEmojiUse("none");
        }
      }
    });
    view.setVisibility(View.VISIBLE);
    // commit() only schedules the transaction, so the fragment is attached on a later main-thread
    // pass rather than before this method returns.
    this.activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fade_in_5s, 0).replace(R.id.magicEmojiContainer, magicEmojiFragment).commit();
  }

  /**
   * Restores the controls and removes the picker; it then clears the selection if no GPU filter
   * ended up loaded.
   */
  final void hideMagicEmojiFragment() {
    if (!RecordModeUtils.isSimpleMode()) {
      ViewUtils.setVisibility(this.mCameraMagicEmoji, View.VISIBLE, false);
      ViewUtils.setVisibility(this.mSwitchBeautyBtn, View.VISIBLE, false);
    }
    ViewUtils.setVisibility(this.mTakePictureBtn, View.VISIBLE, false);
    if (magicEmojiFragment != null) {
      this.activity.getSupportFragmentManager().beginTransaction().remove(magicEmojiFragment).commit();
      magicEmojiFragment = null;
    }
    if (this.filterController != null) {
      // A null GPU filter means no face filter is active, so both the stored selection and the
      // applied face are reset to none.
      if (this.filterController.getGpuImageFilter() == null) {
        setSelectedMagicFace(null);
        setMagicFace(null);
      }
    }
  }

  @OnClick(R.id.watermark)
  void onMagicEmojiBtnClick() {
    boolean isSupportMagicFace = MagicFaceController.isSdkSupported();

    ClientEvent.ElementPackage elementPackage = new ClientEvent.ElementPackage();
    elementPackage.name = "camera_magic_face";
    elementPackage.type = 0;
    // The click log uses 1 when the face SDK is supported and 2 otherwise; the show event below
    // uses 1 and 0 instead.
    elementPackage.value = isSupportMagicFace ? 1D : 2D;
    ActionLogger.logClick(GifshowApplication.entityInfo.isLogined() ? "login" : "logout", 1, elementPackage, null);

    boolean isAboveAndroid4_3 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;

    // Below API 18 (Android 4.3) the picker is refused with a dialog, except in simple mode, where
    // it opens anyway.
    if (!isAboveAndroid4_3 && !RecordModeUtils.isSimpleMode()) {
      AlertDialogBuilder.show(activity, null, activity.getString(R.string.magic_emoji_camera_android_4_3_support), R.string.ok, -1, null);
    } else {
      // Face tracking is initialised only on the first open, and only if the controller is not
      // already prepared.
      if (enterCount == 0 && !filterController.isPrepared()) {
        filterController.initFaceTrack();
      }
      elementPackage = new ClientEvent.ElementPackage();
      showMagicEmojiFragment();
      elementPackage.value = (MagicFaceController.isSdkSupported() ? 1D : 0D);
      elementPackage.type = 4;
      elementPackage.name = "magic_face";
      ActionLogger.logShowEvent(1, elementPackage, null);

      // The hint flag is written only when a non-empty hint string is stored in preferences.
      if (!StringUtils.isEmpty((CharSequence) UserPrefs.getMagicFaceHint())) {
        UserPrefs.putBoolean("cameraMagicFaceHint", true);
      }
      // Incremented after showing, so the reset inside showMagicEmojiFragment sees zero on the
      // first open.
      enterCount++;
    }
  }

  @OnClick(R.id.switch_beauty_btn)
  void onSwitchBeautyBtnClick() {
    if (this.mSwitchBeautyBtn.isEnabled()) {
      applyBeautyConfig();
      // With beautify disabled, the button is a plain on/off switch kept in preferences; with it
      // enabled, the button opens the filter/beauty panel.
      if (!beautifyEnabled) {
        boolean isSelected = UserPrefs.isBeautyOn();
        // Example: beauty on becomes off, the button is deselected, and the second
        // applyBeautyConfig call sets output size 0, 0.
        UserPrefs.setBeautyOn(!isSelected);
        mSwitchBeautyBtn.setSelected(!isSelected);
        updateBeautyButton();
        applyBeautyConfig();
      } else {
        hideMagicEmojiFragment();
        if (!RecordModeUtils.isSimpleMode()) {
          this.mCameraMagicEmoji.setVisibility(View.GONE);
          this.mSwitchBeautyBtn.setVisibility(View.GONE);
        }
        this.mTakePictureBtn.setVisibility(View.GONE);
        if (beautifyFragment != null) {
          Log.e("PhotoMagicFaceView", "showBeautifyFragment: already exist mBeautifyFragment");
        } else {
          FilterConfig filterConfig = null;
          // The button's tag may hold a FilterConfig, whose id preselects that filter in the
          // panel; -1 is passed when there is none.
          if (this.mSwitchBeautyBtn.getTag() instanceof FilterConfig) {
            filterConfig = (FilterConfig) this.mSwitchBeautyBtn.getTag();
          }
          this.beautifyFragment = new FilterBeautyFragment();
          Bundle args = new Bundle();
          args.putInt("beautify_mode", 3);
          args.putInt("beautify_source", 0);
          args.putInt("filter_id_selected", filterConfig == null ? -1 : filterConfig.mId);
          this.beautifyFragment.setArguments(args);
          // onClose clears the reference so the next click can build a new panel, and shows the
          // controls again that were hidden above.
          this.beautifyFragment.callback = new FilterBeautyFragment.PanelCallback() {
            @Override public final void onClose() {
              PhotoMagicFaceViewController.this.beautifyFragment = null;
              if (!RecordModeUtils.isSimpleMode()) {
                PhotoMagicFaceViewController.this.mCameraMagicEmoji.setVisibility(View.VISIBLE);
                PhotoMagicFaceViewController.this.mSwitchBeautyBtn.setVisibility(View.VISIBLE);
              }
              PhotoMagicFaceViewController.this.mTakePictureBtn.setVisibility(View.VISIBLE);
            }

            @Override public final void onBeautySelected() {
            }
          };
          this.activity.findViewById(R.id.beautifyContainer).setVisibility(View.VISIBLE);
          this.activity.getSupportFragmentManager().beginTransaction()
              .setCustomAnimations(R.anim.fade_in_5s, R.anim.fade_out_5s)
              .replace(R.id.beautifyContainer, this.beautifyFragment, "BeautifyFilter")
              .commit();
        }
      }
      // Logging runs off the main thread through AsyncTasks on every click while the button is
      // enabled, in both modes.
      AsyncTasks.submit(new Runnable() {
        @Override
        public void run() {
          BeautifyLogger.logBeautifyClick(false, ResourceManager.isReady(ResourceManager.Category.FILTER), null);
        }
      });
    }
  }

  /**
   * Does nothing unless the panel is attached; otherwise it calls the panel's getInitialPosition.
   * beautifyFragment is cleared only by the panel's onClose callback.
   */
  final void hideBeautifyFragment() {
    if (isBeautifyFragmentShown()) {
      Log.debug("PhotoMagicFaceView", "hideBeautifyFragment() called");
      this.beautifyFragment.getInitialPosition();
    }
  }

  /**
   * Both checks are needed, because the reference is set before the scheduled commit attaches the
   * fragment.
   */
  final boolean isBeautifyFragmentShown() {
    return this.beautifyFragment != null && this.beautifyFragment.isAdded();
  }


  /**
   * Ignored when beautify is disabled or there is no filter controller; otherwise the config is
   * stored, saved as the last config and applied, and a null config deselects the switch.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(BeautifyConfigChangedEvent event) {
    if (this.filterController != null && beautifyEnabled) {
      if (event.config != null) {
        Log.debug("PhotoMagicFaceView", "onEvent: mConfig=" + event.config.mId);
      }
      this.beautifyConfig = event.config;
      this.mSwitchBeautyBtn.setSelected(this.beautifyConfig != null);
      BeautifyConfigHelper.setLastConfig(this.beautifyConfig);
      BeautifyConfigHelper.applyBeautifyToFilter(this.filterController, this.beautifyConfig);
    }
  }

  /**
   * If filter resources are not downloaded yet, the button is updated, a download starts and the
   * icon rotates, and no filter is applied for this event.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(FilterSelectEvent event) {
    FilterConfig config = event.config;
    BeautifyViewHelper.setFilterConfig(mSwitchBeautyBtn, config);
    if (!ResourceManager.isReady(ResourceManager.Category.FILTER)) {
      ResourceManager.startDownload(ResourceManager.Category.FILTER);
      BeautifyViewHelper.startRotation(mSwitchBeautyBtn);
    } else {
      // Position 0 resets the filters; any other position applies the config's resource as a
      // sticker effect with its id, type, dimension, intensity and key name.
      if (event.position == 0) {
        filterController.resetFilters();
      } else {
        filterController.addStickerEffect(config.getFilterResourcePath(),
            config.mId,
            config.mType,
            config.mDimension,
            config.mIntensity,
            config.mkeyName);
      }
    }
  }

  final void applyBeautyConfig() {
    if (magicEmojiAvailable && filterController != null) {
      if (!beautifyEnabled) {
        // without a beautify config, fall back to the fixed beauty levels
        if (magicEmojiAvailable && !hasMagicFace && UserPrefs.isBeautyOn()) {
          // Example: plugin available, no face and beauty on gives setOutputSize(100, 50); a face
          // applied or beauty off gives (0, 0).
          filterController.setOutputSize(100, 50);
        } else {
          filterController.setOutputSize(0, 0);
        }
      } else {
        // With beautify enabled the stored config is passed as is, even when it is null.
        BeautifyConfigHelper.applyBeautifyToFilter(filterController, beautifyConfig);
      }
    }
  }

  /**
   * Does nothing in simple mode. Otherwise it stores the selection, resolves the face's sticker
   * file path, and decides face detection from the sticker's config.
   */
  public final void setMagicFace(final MagicEmoji.MagicFace magicFace) {
    String detectMode = null;
    boolean enableFaceDetect = false;
    if (!RecordModeUtils.isSimpleMode()) {
      setSelectedMagicFace(magicFace);
      String absolutePath;
      if (magicFace != null) {
        absolutePath = PluginLoader.getPlugin(MagicEmojiPlugin.class).getMagicFaceFile(magicFace).getAbsolutePath();
      } else {
        absolutePath = null;
      }
      boolean needFaceDetect;
      // No face means no sticker path, so the sticker needs no detection.
      if (StringUtils.isEmpty((CharSequence) absolutePath)) {
        faceDetecting = false;
        needFaceDetect = false;
      } else {
        MagicEmojiConfig config = null;
        try {
          // Of the parsed config, only the detection flag and the detect mode are used here.
          config = ConfigParser.parse(absolutePath, 0, 0);
        } catch (Exception e) {
          // an unreadable config is treated as one without face detection
        }
        if (config != null && !config.mDisableFaceDetect) {
          faceDetecting = true;
          needFaceDetect = true;
          detectMode = config.mDetectMode;
        } else {
          faceDetecting = false;
          needFaceDetect = false;
        }
      }
      // Detection stays on while beautify is enabled even without a sticker: a null face with
      // beautifyEnabled true still calls setEffectEnabled(true, null).
      if (needFaceDetect || beautifyEnabled) {
        enableFaceDetect = true;
      }
      if (host.cameraController != null) {
        Log.debug("TakePictureFragment",
            "setMagicFace() called with: magicFace = [" + absolutePath + "], mFaceDetecting = [" + enableFaceDetect + "]");
        host.cameraController.getMagicController().setStickerPath(absolutePath);
        host.cameraController.getMagicController().setEffectEnabled(enableFaceDetect, detectMode);
      }
      // When detection is off, the no-face tip is hidden at once; when it is on, onDetectFaces
      // decides.
      if (!faceDetecting) {
        mNoFaceDetectedView.setVisibility(View.GONE);
      }
      // runOnUiThread runs the block at once on the main thread and posts it from any other
      // thread, so these view and beauty updates always run on the main thread; hasMagicFace
      // changes only while beautify is disabled.
      activity.runOnUiThread(new Runnable() {
        @Override public void run() {
          if (!beautifyEnabled) {
            hasMagicFace = magicFace != null;
            updateBeautyButton();
            applyBeautyConfig();
          }
          mCameraMagicEmoji.setSelected(magicFace != null);
        }
      });
    }
  }

  /**
   * Example: faceNum 0 with faceDetecting true shows the tip; any positive count, or faceDetecting
   * false, hides it.
   */
  public void onDetectFaces(int faceNum) {
    Log.debug("PhotoMagicFaceView", "onDetectFaces() : faceNum =" + faceNum + " mFaceDetecting=" + faceDetecting);
    if (faceDetecting && faceNum <= 0) {
      mNoFaceDetectedView.setVisibility(View.VISIBLE);
    } else {
      mNoFaceDetectedView.setVisibility(View.GONE);
    }
  }

  public void onFaceFilterCleared() {
  }

  /**
   * Only MagicEmojiFilter2 is handled. An empty hint, or the same hint already showing, hides the
   * tip. A new hint shows for 2000 ms and is then cleared, unless a different hint has replaced it
   * by then.
   */
  @Override public void onFilterReady(GPUImageFilter filter) {
    if (filter instanceof MagicEmojiFilter2) {
      final String hintText = ((MagicEmojiFilter2) filter).getHintText();
      if (StringUtils.isEmpty((CharSequence) hintText) || mMagicEmojiTipsTextView.getText().equals(hintText)) {
        mMagicEmojiTipsTextView.setVisibility(View.GONE);
        mMagicEmojiTipsTextView.setText("");
      } else {
        mMagicEmojiTipsTextView.setText(hintText);
        mMagicEmojiTipsTextView.setVisibility(View.VISIBLE);
        mMagicEmojiTipsTextView.postDelayed(new Runnable() {
          @Override public void run() {
            if (mMagicEmojiTipsTextView.getText().equals(hintText)) {
              mMagicEmojiTipsTextView.setVisibility(View.GONE);
              mMagicEmojiTipsTextView.setText("");
            }
          }
        }, 2000);
      }
      mCameraMagicEmoji.setSelected(true);
    }
  }

  /**
   * The failed sticker file is deleted from disk. The face is cleared and MagicFaceLoadFailedEvent
   * is posted only when the failed path matches the selected face's file, so a failure for an
   * earlier selection leaves the current one in place.
   */
  @Override public void onFailure(String path, Throwable err) {
    if (StringUtils.isEmpty((CharSequence) path)) {
      Log.e("PhotoMagicFaceView", "onFaceFilterLoadFailed: path is empty " + path);
    } else {
      Log.debug("PhotoMagicFaceView", "onFaceFilterLoadFailed() : path = [" + path + "]" + ", err = [" + err + "]");
      FileUtils.delete(new File(path));
      final MagicEmoji.MagicFace selectedMagicFace = getSelectedMagicFace();
      String magicFaceName = selectedMagicFace != null ? PluginLoader.getPlugin(MagicEmojiPlugin.class).getMagicFaceFile(
          selectedMagicFace).getAbsolutePath() : "";
      if (path.equals(magicFaceName)){
        setMagicFace(null);
        org.greenrobot.eventbus.EventBus.getDefault().post(new MagicFaceLoadFailedEvent(path));
      }
    }
  }

  public void onFaceFilterReset() {
  }

  @Override public void onInfo(String filterPath) {
  }

  @Override public void onStarted() {
  }

  @Override public void onStopped() {
  }

  @Override public void onProgress(int progress) {
  }
}
