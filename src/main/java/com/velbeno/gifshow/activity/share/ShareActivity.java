/*
 * Lets the user write a caption with hashtags, switch on at most one share platform, and then
 * publish, save locally or leave the shared video or photo set. onCreate resolves the media path,
 * reads many intent extras into fields, and sets up the platform list, the caption editor with tag
 * suggestions and the cover preview. publish later turns those fields into an upload request and
 * hands it to the post work manager, either attached to an encode already running or as new work.
 * Tag suggestions come from a local history database, which TagHistoryLoader queries off the main
 * thread and TagSaveTask writes to after a publish. A layout listener on the root treats large
 * height changes as the soft keyboard opening or closing, and switches between the keyboard, the
 * emoji grid and the options area.
 */
package com.velbeno.gifshow.activity.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ThumbnailGenerator;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.kuaishou.client.log.content.packages.nano.ClientContent.AppPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.account.SharePlatformGridItem;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.preview.BubbleTemplate;
import com.velbeno.gifshow.adapter.EffectListAdapter;
import com.velbeno.gifshow.appsflyer.AppsFlyerTracker;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.core.MediaCacheHelper;
import com.velbeno.gifshow.debug.DebugHelper;
import com.velbeno.gifshow.encode.AtlasInfo;
import com.velbeno.gifshow.encode.EncodeRequest;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.Hashtag;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.model.LocalVideoProject;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.model.MultiplePhotosShareProject;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.model.ShareProject;
import com.velbeno.gifshow.postwork.PostWorkInfo;
import com.velbeno.gifshow.postwork.PostWorkManager;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.decoration.DividerItemDecoration;
import com.velbeno.gifshow.recycler.gesture.RecyclerItemClickListener;
import com.velbeno.gifshow.retrofit.GsonHolder;
import com.velbeno.gifshow.story.PhotoVisibility;
import com.velbeno.gifshow.upload.UploadRequest;
import com.velbeno.gifshow.upload.WifiRetryUploadManager;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.util.HashTagSpan;
import com.velbeno.gifshow.util.MagicEmojiUtil;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.ProtocolSpan;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.emoji.EmojiHelper;
import com.velbeno.gifshow.webview.WebViewActivity;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.gifshow.widget.EmojiEditText;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.gifshow.widget.LinearLayoutEx;
import com.velbeno.gifshow.widget.SimpleTextWatcher;
import com.velbeno.gifshow.widget.SizeAdjustableTextView;
import com.velbeno.gifshow.widget.SlipSwitchButton;
import com.velbeno.gifshow.widget.TextDisplayHandler;
import com.velbeno.gifshow.widget.dialog.DialogStyle;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.TagHistoryDb;
import com.velbeno.utility.ThreadPools;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.io.FileUtils;
import com.velbeno.utility.async.BaseTask;
import com.velbeno.utility.utils.NetworkUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import android.app.Activity;

/**
 * Most fields are filled once in onCreate and read later by publish, the save actions and the back
 * dialog. If the media path cannot be resolved or no project can be built from it, onCreate
 * finishes early: the views are already bound but their listeners are never set up.
 */
public class ShareActivity extends GifshowActivity
{
  /**
   * Parsed from the VIDEO_CONTEXT extra or the media cache and may stay null; publish then creates
   * an empty one, and the save paths pass whatever is here, including null.
   */
  VideoContext videoContext;
  /**
   * Stays 0 unless the encode_config_id extra is present.
   */
  private long encodeConfigId;
  /**
   * Built from the resolved stream path; its file path is what gets uploaded, saved, or imported
   * into the cache.
   */
  ShareProject mProject;
  private Music music;
  private List<BubbleTemplate> textBubbles;
  private AtlasInfo atlasInfo;
  private String borderName;
  private String sourcePhotoId;
  private String sourceFrom;
  /**
   * Hashtag passed by the caller; it is prefilled into the editor, and publish checks whether it
   * is still in the caption.
   */
  private String tag;
  /**
   * Blanked in onCreate when it equals tag, so the same hashtag is not prefilled twice.
   */
  private String coverTag;
  private BroadcastReceiver thumbnailReceiver;
  /**
   * Computed before coverTag may be blanked, so it stays true even when the cover tag equals tag.
   */
  private boolean hasCoverTag;
  com.tbruyelle.rxpermissions2.RxPermissions permissionRequester;
  private String shareId;
  private UploadRequest.PostVideoType postVideoType;
  private EncodeRequest encodeRequest;
  /**
   * Backs mTagHistoryList; TagHistoryLoader fills it only on the UI thread.
   */
  EffectListAdapter tagAdapter = new EffectListAdapter();
  /**
   * Latest history query. A new tag input cancels it with interruption if it has not finished, and
   * onDestroy cancels it as well.
   */
  Future<?> tagLoadTask;
  /**
   * Tag currently being typed, trimmed and without '#'. The suggestion click uses it to find the
   * text that a picked tag replaces.
   */
  String tagQuery;
  /**
   * When false, the grid shows at most four platforms plus a trailing "more" row. It is set true
   * in onCreate when there are four or fewer items, or when the more row is clicked.
   */
  private boolean showAllPlatforms;
  private List<SharePlatformGridItem> platformItems;
  ShareGridAdapter gridAdapter;
  TagHistoryDb tagHistoryDb;
  SharedPreferences preferences;
  /**
   * Height in px by which the root shrank when the keyboard last opened with the emoji grid
   * hidden; it sizes the emoji grid on first use.
   */
  int keyboardHeight;
  /**
   * The one platform item whose switch is on, or null when none is.
   */
  SharePlatformGridItem selectedItem;
  @BindView(2131494170)
  RecyclerView mRecyclerView;
  private KwaiActionBar mActionBar;
  @BindView(2131494101)
  LinearLayout mRoot;
  @BindView(2131493277)
  EmojiEditText mEditor;
  @BindView(2131493294)
  LinearLayout mEmotionSwitchBar;
  @BindView(2131493295)
  RecyclerView mEmotions;
  @BindView(2131493821)
  RelativeLayout mOptionsContainerWrapper;
  @BindView(2131494315)
  ListView mTagHistoryList;
  View footerView;
  private ImageButton backButton;
  @BindView(2131493997)
  ImageView mIvProtocolSwitch;
  @BindView(2131493994)
  TextView mTvProtocol;
  /**
   * Minimum change in the root's bottom, in px, for a layout change to count as the keyboard
   * showing or hiding; onCreate sets it to 100dp.
   */
  int keyboardThreshold = 0;
  /**
   * True while the soft keyboard is judged to be open. switchEmotion clears it when the emoji grid
   * takes the keyboard's place and sets it again when the keyboard returns. The action bar's right
   * button reads it to choose between closing the input panels and publishing.
   */
  boolean emotionPanelShown;
  @BindView(2131493820)
  LinearLayoutEx mOptionsContainer;
  @BindView(2131494314)
  View mTagHistoryDivider;
  @BindView(2131493822)
  View mOptionsMask;
  @BindView(2131493635)
  TextView mLimit;
  // cover image; when null the project thumbnail is shown
  private File coverFile;
  @BindView(2131493948)
  KwaiImageView mPostCover;
  /**
   * Registered on mRoot in onCreate; onBackPressed also adds it to mOptionsContainer after closing
   * the suggestion list.
   */
  View.OnLayoutChangeListener layoutChangeListener;
  /**
   * Set when onCreate starts a login; updateLoginState clears it once a token exists and the media
   * file is present.
   */
  private boolean waitingForLogin;

  /**
   * Holds the magic_emoji extra when present, but is replaced by the list found in the video
   * context whenever that list is non-empty.
   */
  private List<MagicEmoji.MagicFace> magicEmojis = new ArrayList<>();

  // lets the options area fill the remaining height again
  private final Handler mHandler = new Handler();
  /**
   * Gives the wrapper height 0 and weight 1, so it takes the leftover height of its LinearLayout
   * again. switchEmotion pins the wrapper to a fixed height and posts this task 500 ms later;
   * hideInputPanel runs it at once.
   */
  private Runnable collapseOptionsTask = new BaseTask()
  {
    @Override
    protected final void doRun()
    {
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mOptionsContainerWrapper.getLayoutParams();
      params.height = 0;
      params.weight = 1.0F;
      mOptionsContainerWrapper.setLayoutParams(params);
    }
  };

  /**
   * Runs on a pool thread and holds the activity only through a weak reference, so a pending query
   * does not keep a destroyed activity alive. It checks for interruption before and after the
   * database query, so cancel(true) from a newer query or from onDestroy stops it from touching
   * the UI.
   */
  static final class TagHistoryLoader implements Runnable
  {
    /**
     * Null for the first load started in onCreate; that load fills the adapter but never opens the
     * list.
     */
    String query;
    WeakReference<ShareActivity> activityRef;

    @Override
    public final void run()
    {
      final Thread thread = Thread.currentThread();
      if (thread.isInterrupted()) {
        return;
      }
      final ShareActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      // The database is opened lazily, under the cache dir, by the first query; until then
      // TagSaveTask skips saving because it sees null here.
      if (activity.tagHistoryDb == null) {
        activity.tagHistoryDb = new TagHistoryDb(GifshowApplication.getInstance().getCacheDir().getAbsolutePath(), "tag", "tag_history");
      }
      final ArrayList<Hashtag> tagItems = new ArrayList<>();
      // single quotes are doubled so the typed text stays inside the SQL literal
      String where = TextUtils.isEmpty(query) ? "" : " value  like '%" + query.replace("'", "''") + "%'";
      // Records are filtered by the current user's id, which must parse as an int or this throws
      // NumberFormatException.
      for (TagHistoryDb.TagRecord record : activity.tagHistoryDb.query(Integer.parseInt(GifshowApplication.entityInfo.getId()), where))
      {
        Hashtag hashtag = new Hashtag();
        hashtag.tagName = record.value;
        tagItems.add(hashtag);
      }
      if (thread.isInterrupted()) {
        return;
      }
      // The UI update is posted through the list view so that it runs on the UI thread; a missing
      // list ends the load quietly.
      final View tagHistoryList = activity.mTagHistoryList;
      if (tagHistoryList == null) {
        return;
      }
      tagHistoryList.post(new Runnable()
      {
        @Override
        public final void run()
        {
          // Checked again on the UI thread because the activity's views may have been cleared
          // since the query ran.
          if ((activity.mTagHistoryList == null) || (activity.tagAdapter == null) || (activity.mEditor == null)) {
            return;
          }
          activity.tagAdapter.clear();
          activity.tagAdapter.addAll(tagItems);
          // With no matches, the list is hidden and the options area is shown again.
          if (activity.tagAdapter.getCount() == 0) {
            activity.hideTagHistory();
          }
          else if ((activity.mEditor.getSelectionStart() == activity.mEditor.length()) && (activity.mTagHistoryList.getVisibility() == View.GONE) && (query != null))
          {
            // The list opens only if the cursor is at the end of the text, the list is currently
            // hidden and this is a typing query rather than the first load.
            String tags = StringUtils.getText(activity.mEditor).toString();
            // Example: query "cat" opens the list only if the text ends in "cat"; an empty query
            // needs text ending in "#".
            if ((!TextUtils.isEmpty(query) && tags.endsWith(query)) || ((TextUtils.isEmpty(query)) && (tags.endsWith("#")))) {
              if ((activity.tagAdapter.getCount() != 0) && (activity.mTagHistoryList.getVisibility() != View.VISIBLE)) {
                activity.mOptionsContainerWrapper.setVisibility(View.GONE);
                activity.mTagHistoryList.setVisibility(View.VISIBLE);
                // The relayout is requested 100 ms later, after the visibility swap has been
                // applied.
                activity.mTagHistoryList.postDelayed(new Runnable()
                {
                  @Override
                  public final void run()
                  {
                    activity.mTagHistoryList.requestLayout();
                  }
                }, 100L);
              }
            }
          }
          // Runs on every path, including the one that hid the list, so the list always shows the
          // new items.
          activity.tagAdapter.notifyDataSetChanged();
        }
      });
    }
  }

  /**
   * View type 1 is a platform row and type 2 is the "more" row. The more row exists only while
   * showAllPlatforms is false and always sits at the last position.
   */
  private final class ShareGridAdapter extends RecyclerPresenterAdapter
  {
    @Override
    public final int getItemViewType(int position)
    {
      // Example: with 7 platforms and the grid collapsed, getItemCount is 5; positions 0 to 3 are
      // platform rows and position 4 is the more row.
      if ((showAllPlatforms) || (position != getItemCount() - 1)) {
        return 1;
      }
      return 2;
    }

    @Override
    protected final RecyclerPresenter createPresenter(int viewType)
    {
      if (viewType == 1) {
        return new ShareActivity.PlatformPresenter();
      }
      return new ShareActivity.MorePresenter();
    }

    @Override
    protected final View createItemView(ViewGroup parent, int viewType)
    {
      if (viewType == 2) {
        return UiUtils.inflateView(parent, R.layout.share_platform_more);
      }
      return UiUtils.inflateView(parent, R.layout.share_platform_item);
    }

    @Override
    public final int getItemCount()
    {
      if (showAllPlatforms) {
        return super.getItemCount();
      }
      // onCreate already expands lists of four or fewer items, so this branch only runs with five
      // or more platforms and always shows exactly four of them plus one.
      return 1 + Math.min(4, super.getItemCount());
    }
  }

  /**
   * Row with a platform icon, a name and an on/off switch; the switch's listener keeps
   * selectedItem pointing at the single selected item.
   */
  class PlatformPresenter extends RecyclerPresenter
  {
    @BindView(2131494277)
    SizeAdjustableTextView mPlatformTextView;
    @BindView(2131494273)
    SlipSwitchButton mSlipSwitchButton;

    @Override
    protected final void onCreate()
    {
      super.onCreate();
      ButterKnife.bind(this, mView);
    }

    @Override
    protected final void onBind(Object model, Object callerContext)
    {
      final SharePlatformGridItem item = (SharePlatformGridItem)model;
      super.onBind(item, callerContext);
      mPlatformTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(item.mIconId), null, null, null);
      mPlatformTextView.setText(item.mText);
      // The switch is only set when it differs from the item's state, so a recycled row shows the
      // state of the item it is now bound to.
      boolean bool = mSlipSwitchButton.getSwitch();
      if (bool != item.mSelected) {
        mSlipSwitchButton.setSwitch(item.mSelected);
      }
      mSlipSwitchButton.setOnSwitchChangeListener(new SlipSwitchButton.OnSwitchChangeListener()
      {
        @Override
        public final void onSwitchChanged(SlipSwitchButton button, boolean checked)
        {
          // Toggles that arrive while the list scrolls or computes a layout are dropped, because
          // calling notifyItemChanged during a layout pass makes RecyclerView throw.
          if ((mRecyclerView.getScrollState() != 0) || (mRecyclerView.isComputingLayout())) {
            return;
          }
          // only one platform can be selected at a time
          if (selectedItem != null)
          {
            selectedItem.mSelected = (!selectedItem.mSelected);
            if (!selectedItem.mSelected) {
              MercuryUiLogger.logUiEvent("share_cancel_" + selectedItem.getAdapter(ShareActivity.this).getPlatformName());
            }
            gridAdapter.notifyItemChanged(gridAdapter.indexOf(selectedItem));
          }
          // A different row becomes the new selection and flips on. Example: with A on and B
          // toggled, the step above flips A off, and here B becomes selectedItem and flips on.
          if (selectedItem != item)
          {
            selectedItem = item;
            selectedItem.mSelected = (!selectedItem.mSelected);
            if (selectedItem.mSelected) {
              MercuryUiLogger.logUiEvent("share_" + item.getAdapter(ShareActivity.this).getPlatformName());
            }
            gridAdapter.notifyItemChanged(gridAdapter.indexOf(selectedItem));
            return;
          }
          // When the selected row itself was toggled, only the first step ran and flipped it off,
          // so the selection is cleared here.
          if ((selectedItem != null) && (!selectedItem.mSelected)) {
            selectedItem = null;
          }
        }
      });
    }
  }

  /**
   * The trailing "more" row. Clicking it expands the grid to every platform; since getItemCount
   * and getItemViewType both read showAllPlatforms, the more row disappears at the same time.
   */
  class MorePresenter extends RecyclerPresenter<SharePlatformGridItem>
  {
    @OnClick(2131493743)
    void onPlatformClick()
    {
      showAllPlatforms = true;
      gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected final void onCreate()
    {
      super.onCreate();
      ButterKnife.bind(this, mView);
    }
  }

  /**
   * Used after finishing when the share came from another app: it stores home type 6 and then
   * starts the home screen.
   */
  private void backToHome() {
    AppPreferences.setHomeType(6);
    NewHomeActivity.start(this);
  }

  /**
   * Posts a feed share target carrying the project's file path, or null when there is no project,
   * on the default EventBus.
   */
  private void postPublishEvent()
  {
    String videoPath = this.mProject != null ? this.mProject.getFilePath() : null;
    EventBus.getDefault().post(ShareTarget.forFeed(videoPath));
  }

  /**
   * The character counter is shown while true and made INVISIBLE while false, so it keeps its
   * space in the layout.
   */
  final void setEmotionPanelShown(boolean visible)
  {
    emotionPanelShown = visible;
    if (visible)
    {
      mLimit.setVisibility(View.VISIBLE);
      return;
    }
    mLimit.setVisibility(View.INVISIBLE);
  }

  /**
   * Clears waitingForLogin only when the media file exists, a token is present and a login was
   * awaited; the thumbnail broadcast calls it.
   */
  final void updateLoginState()
  {
    if ((new File(mProject.getFilePath()).exists()) && (GifshowApplication.entityInfo.hasToken()) && (this.waitingForLogin)) {
      this.waitingForLogin = false;
    }
  }

  /**
   * Undoes the keyboard-open layout: it hides the switch bar and divider, gives the options area
   * its weight back at once, hides the emoji grid and its touch mask if the grid is shown, and
   * closes the soft keyboard.
   */
  final void hideInputPanel() {
    mEmotionSwitchBar.setVisibility(View.GONE);
    mTagHistoryDivider.setVisibility(View.GONE);
    this.collapseOptionsTask.run();
    if (mEmotions.getVisibility() == View.VISIBLE)
    {
      mEmotions.setVisibility(View.GONE);
      mOptionsContainer.setOnDispatchListener(null);
      mOptionsMask.setVisibility(View.GONE);
    }
    UiUtils.hideSoftInput(this);
  }

  /**
   * Does nothing while the options area is visible, which is the state whenever the suggestion
   * list is closed.
   */
  final void hideTagHistory() {
    if (mOptionsContainerWrapper.getVisibility() != View.VISIBLE) {
      mOptionsContainerWrapper.setVisibility(View.VISIBLE);
      mTagHistoryList.setVisibility(View.GONE);
      mOptionsContainerWrapper.postDelayed(new Runnable()
      {
        @Override
        public final void run() {
          mOptionsContainerWrapper.requestLayout();
        }
      }
      , 100L);
    }
  }

  /**
   * Order of steps: network check, then login check, then reading tags from the caption, then
   * building the upload request, then one of three hand-offs to the post work manager. Each
   * successful hand-off sets an OK result with need_finish_preview true, posts the publish event
   * and finishes.
   */
  final void publish()
  {
    // Returns at once if the activity is already closing, for example when the cover task
    // completes after the user has left.
    if (isFinishing()) {
      return;
    }
    NetworkInfo info = NetworkUtils.getActiveNetworkInfo(GifshowApplication.getInstance());
    if ((info != null) && (info.isConnectedOrConnecting())) {
      boolean fromThirdApp = getIntent().getBooleanExtra("from_third_app", false);
      // Without a token, the user is sent to login and nothing is posted; nothing shown here calls
      // publish again after the login.
      if (!GifshowApplication.entityInfo.hasToken())
      {
        ToastUtil.infoInPendingActivity(null, R.string.login_first, new Object[0]);
        CurrentUser.startLogin(41, this, null);
        return;
      }
      MercuryUiLogger.openMercuryPage(getIntent().getStringExtra("photo_source"));
      List<String> tags;
      // Tags are taken from the HashTagSpan objects on the editor's text rather than parsed from
      // the plain string.
      TextView textView = mEditor.getKSTextDisplayHandler().textViewRef.get();
      if ((textView != null) && (textView.getText() != null) && (textView.getText().toString().length() > 0)) {
        tags = new ArrayList<>();
        Editable editabletext = textView.getEditableText();
        if (editabletext != null) {
          for (HashTagSpan hashTagSpan : editabletext.getSpans(0, editabletext.length(), HashTagSpan.class)) {
            if (!TextUtils.isEmpty(hashTagSpan.mText)) {
              int spanStart = editabletext.getSpanStart(hashTagSpan);
              // Only spans whose first character is '#' count, and every '#' in the span text is
              // removed; for example "#cat#" yields "cat".
              if (spanStart < editabletext.length() && editabletext.charAt(spanStart) == '#') {
                String tagName = hashTagSpan.mText.replace("#", "");
                tags.add(tagName);
              }
            }
          }
        }
      } else {
        tags = new ArrayList<>();
      }
      boolean isTagEqualWithEditor = false;
      if (tags.size() > 0) {
        // Tags are saved to the history in the background. isTagEqualWithEditor records whether
        // the tag passed in by the intent is still in the caption.
        ThreadPools.EXECUTOR.submit(new TagSaveTask(tags));
        if ((tag != null) && (tags.contains(tag))) {
          isTagEqualWithEditor = true;
        }
      }
      PhotoVisibility photoVisibility = PhotoVisibility.PUBLIC;
      boolean isPublic = (photoVisibility != PhotoVisibility.PRIVATE);
      String mDescription = mEditor.getText().toString();
      int platformId = -1;
      List<String> platformNames = new LinkedList<String>();
      List<String> shareTextList = new LinkedList<String>();
      if (isPublic) {
        shareTextList.add(getString(2131165847));
      }
      if (platformItems != null) {
        // Each selected item is recorded as a recent platform. platformId takes the last selected
        // item in list order and stays -1 when none is selected.
        for (SharePlatformGridItem item : platformItems) {
          if (item.mSelected) {
            platformId = item.mPlatformId;
            SharePlatforms.recordRecentPlatform(Integer.valueOf(item.mPlatformId));
          }
        }
      }

      String[] platformNamesNative = platformNames.toArray(new String[platformNames.size()]);
      String shareDescription = platformNamesNative.length == 0 ? getString(2131165847) : TextUtils.join(", ", shareTextList);
      UploadRequest.Builder uploadRequestBuilder = UploadRequest.newBuilder();
      String shareAppPackage = getIntent().getStringExtra("share_app_package");

      // Cover choice: coverFile when it is set; otherwise the atlas cover path when an atlas
      // exists; otherwise null.
      uploadRequestBuilder
      .setCaption(mDescription)
      .setToken(GifshowApplication.entityInfo.getString("gifshow_token", null))
      .setUserId(GifshowApplication.entityInfo.getId())
      .setUserName(GifshowApplication.entityInfo.getName())
      .setMentionedUsers(mEditor.mAtUsers)
      .setFilePath(mProject.getFilePath())
      .setPlatforms(platformNamesNative).setPlatformId(platformId)
      .setShareText(shareDescription).setContainsTag(isTagEqualWithEditor)
      .setVisibility(photoVisibility).setMagicEmojis(magicEmojis)
      .setHasMagicEmoji(!magicEmojis.isEmpty())
      .setTextBubbles(textBubbles)
      .setEncodeConfigId(encodeConfigId)
      .setAtlasInfo(atlasInfo)
      .setSourcePhotoId(sourcePhotoId)
      .setSourceFrom(sourceFrom)
      .applyDefaults()
      .setCoverFile(coverFile == null && atlasInfo != null ? new File(atlasInfo.mCoverFilePath) : coverFile)
      .setSharePackage(getIntent().getStringExtra("share_app_package"))
      .setBorderName(borderName)
      .setPostVideoType(this.postVideoType)
      .setHasCoverTag(Boolean.valueOf(this.hasCoverTag));

      // The start time uses elapsedRealtime, a monotonic clock, while postTimes below stores
      // wall-clock milliseconds.
      long elapsedRealtime = SystemClock.elapsedRealtime();
      uploadRequestBuilder.mRequest.mStartTime = elapsedRealtime;
      // Music of type LOCAL is not attached to the request; any other music is.
      if ((music != null) && (music.type != MusicType.LOCAL)) {
        uploadRequestBuilder.mRequest.mMusic = music;
      }
      AppsFlyerTracker.trackEvent("Upload Video", null);
      // A pre_encode_id of 0 or more names encode work started earlier for this media; -1 means
      // there is none.
      int encodeId = getIntent().getIntExtra("pre_encode_id", -1);
      UploadRequest uploadRequest = uploadRequestBuilder.build();
      if (encodeId >= 0) {
        PostWorkInfo encodeWorkInfo = GifshowApplication.getPostWorkManager().getInfo(encodeId);
        // The upload is attached to the existing work only while that work is pending or encoding.
        // If it exists in any other state, the request goes to the next branch, which posts the
        // finished file directly when it exists.
        if ((encodeWorkInfo != null) && ((encodeWorkInfo.getStatus() == PostWorkInfo.Status.ENCODE_PENDING) || (encodeWorkInfo.getStatus() == PostWorkInfo.Status.ENCODING))) {
          // the video is still encoding, so the upload is attached to the running work
          PostWorkManager postWorkManager = GifshowApplication.getPostWorkManager();
          int workId = encodeWorkInfo.id;
          PostWorkInfo currentEncodeWorkInfo = postWorkManager.getInfo(workId);
          postWorkManager.postTimes.put(workId, System.currentTimeMillis());
          Object[] args = {"postWorkId", workId};
          DebugHelper.checkDebugFlags();
          boolean bEffort = false;
          // The status is read again from the manager. Work whose encode completed in the meantime
          // gets its upload enqueued right away; pending or running work only has the upload
          // request set on it.
          if (currentEncodeWorkInfo != null && (currentEncodeWorkInfo.getStatus() == PostWorkInfo.Status.ENCODE_PENDING || currentEncodeWorkInfo.getStatus() == PostWorkInfo.Status.ENCODING || currentEncodeWorkInfo.getStatus() == PostWorkInfo.Status.ENCODE_COMPLETE)) {
            currentEncodeWorkInfo.request.setUploadRequest(uploadRequest);
            if (currentEncodeWorkInfo.getStatus() == PostWorkInfo.Status.ENCODE_COMPLETE) {
              postWorkManager.enqueueUpload(currentEncodeWorkInfo.request, currentEncodeWorkInfo);
            }
            bEffort = true;
          }
          WifiRetryUploadManager.getInstance();
          WifiRetryUploadManager.isAvailable();
          // The upload is registered for Wi-Fi retry under the encode work's id, whether or not
          // attaching succeeded.
          WifiRetryUploadManager.getInstance().addRequest(uploadRequest, encodeWorkInfo.id);
          PostWorkManager postWorkManager1 = GifshowApplication.getPostWorkManager();
          int postId = encodeWorkInfo.id;
          // The work for this id is looked up again and dereferenced, so it has to exist here; its
          // encode is moved to the foreground when it has encode info.
          PostWorkInfo postWorkInfo = postWorkManager1.infosById.get(postId);
          if (postWorkInfo.encodeInfo != null) {
            postWorkManager1.encodeManager.setForeground(postWorkInfo.encodeInfo.id, true);
          }
          ToastUtil.infoInPendingActivity(null, R.string.posting_work, new Object[0]);
          // If attaching failed, control falls through to the general path below, which posts new
          // work with this activity's encode request.
          if (bEffort) {
            postPublishEvent();
            setResult(Activity.RESULT_OK, new Intent().putExtra("need_finish_preview", true));
            finish();
            if (fromThirdApp) {
              backToHome();
            }
            return;
          }
        }
        else if (new File(mProject.getFilePath()).exists()) {
          // No encode request is passed because the file already exists. A negative work id means
          // posting failed, and control falls through to the general path.
          int workId = GifshowApplication.getPostWorkManager().post(new PostWorkManager.Request(null, uploadRequest));
          ToastUtil.infoInPendingActivity(null, 2131166654, new Object[0]);
          if (workId >= 0) {
            WifiRetryUploadManager.getInstance();
            WifiRetryUploadManager.isAvailable();
            WifiRetryUploadManager.getInstance().addRequest(uploadRequest, workId);
            setResult(Activity.RESULT_OK, new Intent().putExtra("need_finish_preview", true));
            postPublishEvent();
            finish();
            if (fromThirdApp) {
              backToHome();
            }
            return;
          }
        }
      }

      // General path: the video context is created if missing and receives from_page when that
      // extra is present; any failure to set it is only printed.
      if (videoContext == null) {
        videoContext = new VideoContext();
      }
      String fromPage = getIntent().getStringExtra("from_page");
      if (!TextUtils.isEmpty(fromPage)) {
        try {
          videoContext.setFromPage(fromPage);
        } catch (Exception ex) {
          com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
        }
      }
      PostWorkManager.Request request = new PostWorkManager.Request(this.encodeRequest, uploadRequest);
      // A negative work id skips the retry registration and the toast, but the activity still sets
      // its result and finishes.
      int workInfo = GifshowApplication.getPostWorkManager().post(request);
      if (workInfo >= 0) {
        WifiRetryUploadManager.getInstance();
        WifiRetryUploadManager.isAvailable();
        WifiRetryUploadManager.getInstance().addRequest(uploadRequest, workInfo);
        if (this.encodeRequest == null) {
          ToastUtil.infoInPendingActivity(null, 2131166654, new Object[0]);
        } else {
          ToastUtil.infoInPendingActivity(null, R.string.posting_work, new Object[0]);
        }
      }
      getUrl();
      Object[] args = {"id", workInfo};
      DebugHelper.checkDebugFlags();
      setResult(Activity.RESULT_OK, new Intent().putExtra("need_finish_preview", true));
      postPublishEvent();
      finish();
      // Coming from another app, the home screen is started, and a share session event is logged
      // with the calling package, or with an empty string when none was passed.
      if (fromThirdApp) {
        backToHome();
      }
      if (fromThirdApp) {
        AppPackage appInfo = new AppPackage();
        String appPackage = shareAppPackage;
        if (appPackage == null) {
          appPackage = "";
        }
        appInfo.packageName = appPackage;
        LogManager.ElementRequest elementRequest = new LogManager.ElementRequest(7, 47);
        GifshowApplication.getLogManager();
        elementRequest.name = LogManager.generateNameUuid("share_app_session_id");
        ContentPackage eventWrapper = new ContentPackage();
        eventWrapper.appPackage = appInfo;
        elementRequest.params = eventWrapper;
        GifshowApplication.getLogManager().logElementEvent(elementRequest);
      }
    }
    else {
      // without network the video can only be kept locally
      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public final void onClick(DialogInterface dialog, int which) {
          // Confirming saves a photo set as a project. For a video, it imports the file into the
          // cache unless work exists for the pre-encode id. Then it finishes, logs the save and
          // deletes the current capture project.
          if (mProject instanceof MultiplePhotosShareProject) {
            MultiplePhotosProject.save(((MultiplePhotosShareProject)mProject).project, videoContext);
          }
          else {
            int encodeId = getIntent().getIntExtra("pre_encode_id", -1);
            if (!PostWorkManager.getInstance().hasWork(encodeId)) {
              FileUtil.importVideoToCache(mProject.getFilePath());
            }
          }
          setResult(Activity.RESULT_OK, new Intent().putExtra("need_finish_preview", true));
          finish();
          ToastUtil.infoInPendingActivity(null, 2131166554, new Object[0]);
          MercuryUiLogger.logUiEvent("ks://mercury/ui/save_video");
          MercuryUiLogger.logUiEvent("share_save_photo");
          CaptureProject.deleteCurrentProject();
        }
      };
      // The confirm dialog's texts come from string resources; no listener is given for the second
      // button.
      DialogUtil.buildConfirmDialog(this, getString(2131166373), getString(2131166157), listener, null);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Fixed category and page codes that this activity reports for logging.
   */
  @Override
  public final int getCategory()
  {
    return 4;
  }

  @Override
  public final int getPage()
  {
    return 43;
  }

  /**
   * Reads everything publish needs from the intent. If the stream path cannot be resolved, or no
   * project can be built from it, the activity finishes before any listener or receiver is set up.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    AppPreferences.clearLastIntoPreviewIntent();
    this.permissionRequester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
    // 100dp converted to px; for example, at a density of 3 this gives 300px.
    this.keyboardThreshold = UiUtils.dpToPx(this, 100.0F);
    setContentView(R.layout.share_activity);
    ButterKnife.bind(this);
    Intent intent = getIntent();
    // The media arrives as the standard stream extra. If its real path cannot be resolved, the
    // activity finishes at once with need_finish_preview false.
    Uri uri = (Uri)intent.getParcelableExtra("android.intent.extra.STREAM");
    String uri2Path = com.facebook.common.util.UriUtil.getRealPathFromUri(getContentResolver(), uri);
    if (TextUtils.isEmpty(uri2Path)) {
      setResult(Activity.RESULT_OK, new Intent().putExtra("need_finish_preview", false));
      finish();
    }
    else {
      // The emoji grid has 8 columns.
      this.mEmotions.setLayoutManager(new GridLayoutManager(this, 8));
      this.mEmotions.setHasFixedSize(true);
      this.borderName = intent.getStringExtra("border_name");
      this.postVideoType = ((UploadRequest.PostVideoType)intent.getSerializableExtra("post_video_type"));
      // A null project finishes the activity without setting any result.
      this.mProject = ShareProject.fromPath(uri2Path);
      if (this.mProject == null)
      {
        finish();
      } else {
        backButton = ((ImageButton)findViewById(R.id.share_back_button));
        mActionBar = ((KwaiActionBar)findViewById(R.id.title_root));
        // A photo set gets a visible back button that calls onBackPressed. A video instead gets a
        // save action on the left of the action bar, and the back button is hidden.
        if ((mProject instanceof MultiplePhotosShareProject)) {
          mActionBar.setBarWithTitle(0, com.kwai.mercury.R.string.share_post, null);
          backButton.setVisibility(View.VISIBLE);
          backButton.setImageResource(2131297312);
          backButton.setOnClickListener(new ActionBarClickListener()
          {
            @Override
            public final void doClick(View view) {
              onBackPressed();
            }
          });
        }
        else {
          mActionBar.setBarWithTitle(com.kwai.mercury.R.string.save, com.kwai.mercury.R.string.share_post, null);
          backButton.setVisibility(View.GONE);
          // saves the video locally instead of publishing it
          mActionBar.setLeftClickListener(new ActionBarClickListener()
          {
            @Override
            public final void doClick(View view) {
              // Saving needs write storage permission; if it is denied, nothing happens and the
              // screen stays open.
              PermissionUtil.requestPermission(permissionRequester, ShareActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", true).subscribe(
              new Consumer() {
                @Override
                public final void accept(Object permissionResult) {
                  if (((com.tbruyelle.rxpermissions2.Permission) permissionResult).granted)
                  {
                    if ((mProject instanceof MultiplePhotosShareProject))
                    {
                      MultiplePhotosProject.save(((MultiplePhotosShareProject)mProject).project, videoContext);
                    }
                    else
                    {
                      int encodeId = getIntent().getIntExtra("pre_encode_id", -1);
                      if (!PostWorkManager.getInstance().hasWork(encodeId))
                        FileUtil.importVideoToCache(mProject.getFilePath());
                    }
                    setResult(Activity.RESULT_OK, new Intent().putExtra("need_finish_preview", true));
                    finish();
                    EventBus.getDefault().post(ShareTarget.saved(mProject.getFilePath()));
                    MercuryUiLogger.logUiEvent("ks://mercury/ui/save_video");
                    MercuryUiLogger.logUiEvent("share_save_photo");
                    CaptureProject.deleteCurrentProject();
                  }
                }
              });
            }
          });
        }

        mActionBar.finishOnBack = false;
        mActionBar.rightClickListener = new ActionBarClickListener() {
            @Override
            public final void doClick(View view) {
              // While the keyboard is up, the right button only closes the input panels; otherwise
              // it publishes.
              if (emotionPanelShown) {
                ShareActivity.this.onCompleteBtnClick(view);
              }
              else {
                // a local video without a cover gets one from its first frame before publishing
                if (((coverFile == null) && (atlasInfo != null) ? new File(atlasInfo.mCoverFilePath) : coverFile) == null
                    && (mProject instanceof LocalVideoProject)) {
                  // The cover is generated on a background executor, and publish runs in
                  // onPostExecute even when generating the cover failed.
                  AsyncTask task = new AsyncTask() {
                      @Override
                      protected final Object doInBackground(Object[] params) {
                        return generateCover();
                      }

                      @Override
                      protected final void onPostExecute(Object result) {
                        super.onPostExecute((Void)result);
                        publish();
                      }

                      private Void generateCover() {
                        ThumbnailGenerator localThumbnailGenerator = null;
                        EditorSdk2.VideoEditorProject videoEditorProject;
                        if ((mProject instanceof LocalVideoProject))
                        {
                          LocalVideoProject localVideoProject = (LocalVideoProject)mProject;
                          // Only media whose width and height are both known and positive get a
                          // generated cover; otherwise coverFile stays null and publish sends no
                          // cover.
                          if ((localVideoProject.mMediaInfo != null) && (localVideoProject.mMediaInfo.getWidth() > 0) && (localVideoProject.mMediaInfo.getHeight() > 0))
                          {
                            try {
                              AdvEditUtil.loadEditorSdk();
                              int mediaWidth = localVideoProject.mMediaInfo.getWidth();
                              int mediaHeight = localVideoProject.mMediaInfo.getHeight();
                              // The generator is created with scale 0.5 and the media's width and
                              // height.
                              double scale = 0.5D;
                              Context appContext = GifshowApplication.getInstance();
                              localThumbnailGenerator = new ThumbnailGenerator(appContext, scale, mediaWidth, mediaHeight);
                              videoEditorProject = EditorSdk2Utils.createProjectWithFile(mProject.getFilePath());
                              localThumbnailGenerator.setProject(videoEditorProject);
                              // The frame at time 0 is taken, and the generator and the editor
                              // project are released before the file is written.
                              Bitmap coverBitmap = localThumbnailGenerator.getThumbnailAtPts(0.0D, 0);
                              localThumbnailGenerator.release();
                              localThumbnailGenerator = null;
                              videoEditorProject.clear();
                              // Saved as a JPEG at quality 85 under a millisecond timestamp name;
                              // coverFile is set only if the file exists afterwards.
                              File generatedCover = new File(GifshowApplication.filesDir, System.currentTimeMillis() + ".jpg");
                              BitmapUtil.saveAsJpeg(coverBitmap, generatedCover.getAbsolutePath(), 85);
                              if (generatedCover.exists()) {
                                coverFile = generatedCover;
                              }
                            }
                            catch (Throwable throwable) {
                              // Any Throwable is printed and the generator is released if still
                              // held; coverFile keeps its previous value.
                              com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable);
                              if (localThumbnailGenerator != null) {
                                localThumbnailGenerator.release();
                              }
                            }
                          }
                        }
                        return null;
                      }
                  };
                  task.executeOnExecutor(AsyncTask.DEFAULT_EXECUTOR, new Void[0]);
                }
                else {
                  publish();
                }
                MercuryUiLogger.logUiEvent("share_publish_photo");
              }
            }
          };

        try {
          // The context JSON comes from the extra or, when that is empty, from the media cache
          // keyed by the path. Any exception, such as missing or malformed JSON, is printed and
          // leaves videoContext unchanged.
          String videoContextJson = intent.getStringExtra("VIDEO_CONTEXT");
          if (TextUtils.isEmpty(videoContextJson))
            videoContextJson = MediaCacheHelper.getInstance().readCachedFile(uri2Path);
          this.videoContext = VideoContext.fromJson(new JSONObject(videoContextJson));
          // A photo set falls back to its project's video context when parsing returned null.
          if ((videoContext == null) && ((mProject instanceof MultiplePhotosShareProject)) && (((MultiplePhotosShareProject)mProject).project != null))
            videoContext = ((MultiplePhotosShareProject)mProject).project.getVideoContext();
        }
        catch (Exception exception)
        {
          com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(exception);
        }
        this.sourceFrom = intent.getStringExtra("source_from");
        this.sourcePhotoId = intent.getStringExtra("source_photo_id");
        // shareId is the last path segment of the intent's data URI, or null without data; getUrl
        // appends it.
        if (intent.getData() == null) {
          this.shareId = null;
        } else {
          this.shareId = intent.getData().getLastPathSegment();
        }
        this.tag = intent.getStringExtra("tag");
        this.coverTag = intent.getStringExtra("cover_tag");
        this.hasCoverTag = (!TextUtils.isEmpty(this.coverTag));
        // Example: tag "cat" with cover_tag "cat" prefills "#cat" only once, and hasCoverTag is
        // already true.
        if ((!TextUtils.isEmpty(this.tag)) && (!TextUtils.isEmpty(this.coverTag)) && (this.tag.equals(this.coverTag)))
          this.coverTag = "";
        // Music from the extra takes precedence; the video context's music JSON is used only when
        // no music was passed.
        this.music = ((Music)intent.getParcelableExtra("music"));
        if (intent.hasExtra("magic_emoji")) {
          this.magicEmojis.add((MagicEmoji.MagicFace)intent.getParcelableExtra("magic_emoji"));
        }
        if (this.videoContext != null) {
          List<MagicEmoji.MagicFace> emojiList = MagicEmojiUtil.findMagicEmojis(this.videoContext);
          if ((emojiList != null) && (!emojiList.isEmpty())) {
            this.magicEmojis = emojiList;
          }
          if ((this.music == null) && (this.videoContext.getMusicJson() != null)) {
            this.music = GsonHolder.GSON.fromJson(this.videoContext.getMusicJson().toString(), Music.class);
          }
        }
        if (intent.hasExtra("adv_editor_text_bubble_details")) {
          this.textBubbles = intent.getParcelableArrayListExtra("adv_editor_text_bubble_details");
        }
        if (intent.hasExtra("encode_config_id")) {
          this.encodeConfigId = intent.getLongExtra("encode_config_id", 0L);
        }
        if (intent.hasExtra("atlas_info")) {
          this.atlasInfo = GsonHolder.GSON.fromJson(intent.getStringExtra("atlas_info"), AtlasInfo.class);
        }
        this.preferences = GifshowApplication.getPreferences(GifshowApplication.appFolderName);
        this.mLimit.setText("0/500");
        // The platform list depends on whether the media type is 1; with four or fewer items, the
        // grid starts expanded.
        this.platformItems = SharePlatforms.getFilteredShareItems(this, false, FileUtils.getMediaType(this.mProject.getFilePath()) == 1);
        if (this.platformItems.size() <= 4) {
          this.showAllPlatforms = true;
        }
        // Vertical list (orientation 1) with auto-measure off and no item animations.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        linearLayoutManager.setAutoMeasureEnabled(false);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mRecyclerView.setItemAnimator(null);
        DividerItemDecoration decoration = new DividerItemDecoration();
        // The divider drawable is loaded from resources for each position; no top or bottom
        // divider is drawn.
        decoration.setDivider(1, new DividerItemDecoration.DrawableProvider() {
            @Override
            public final Drawable getDrawable(RecyclerView recyclerView, int position) {
              return ResourcesCompat.getDrawable(getResources(), R.drawable.share_list_divider, null);
            }
        });
        decoration.mDrawTopDivider = false;
        decoration.mDrawBottomDivider = false;
        this.mRecyclerView.setFocusable(false);
        this.mRecyclerView.addItemDecoration(decoration);
        this.gridAdapter = new ShareGridAdapter();
        this.gridAdapter.setList(this.platformItems);
        this.mRecyclerView.setAdapter(this.gridAdapter);
        this.mEditor.getKSTextDisplayHandler().setDisplayFlags(7);
        TextDisplayHandler ksTextDisplayHandler = this.mEditor.getKSTextDisplayHandler();
        ksTextDisplayHandler.linkColor = getResources().getColor(R.color.share_link);
        ksTextDisplayHandler.textColor = getResources().getColor(2131099763);
        // The counter shows length/500 and is marked selected past 500 characters; for example,
        // 512 characters show "512/500" selected. The text itself is not cut.
        this.mEditor.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
              int length = ShareActivity.this.mEditor.getText().length();
              ShareActivity.this.mLimit.setSelected(length > 500);
              ShareActivity.this.mLimit.setText(String.valueOf(length) + "/500");
              ShareActivity.this.mLimit.setVisibility(View.VISIBLE);
            }
          });
        // Moving the cursor away from the end of the text closes an open suggestion list.
        this.mEditor.mSelectionListeners.add(new EmojiEditText.SelectionListener() {
            @Override
            public final void onSelectionChanged(int selection)
            {
              if ((selection != ShareActivity.this.mEditor.length()) && (ShareActivity.this.mTagHistoryList.getVisibility() == View.VISIBLE))
                ShareActivity.this.hideTagHistory();
            }
          });
        // i tracks where the cursor goes after prefilling. Example with tag "cat", cover tag "dog"
        // and hash type 1: "#cat", then " ", then "#dog", so i = 4+1+4 = 9, the end of the text.
        // With a hash type above 1, each tag gets a closing '#'.
        int i = 0;
        if (!TextUtils.isEmpty(this.tag)) {
          String tagText = new StringBuilder().append("#").append(this.tag).append(AppPreferences.getTagHashType() > 1 ? "#" : "").toString();
          this.mEditor.setText(tagText);
          i = tagText.length();
        }
        if (!TextUtils.isEmpty(this.coverTag)) {
          String coverTagText = new StringBuilder().append("#").append(this.coverTag).append(AppPreferences.getTagHashType() > 1 ? "#" : "").toString();
          if (!TextUtils.isEmpty(this.mEditor.getText())) {
            this.mEditor.append(" ");
            i += 1;
          }
          this.mEditor.append(coverTagText);
          i += coverTagText.length();
        }
        this.mEditor.setSelection(i);
        this.layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View view, int left, int top, int right,
                                             int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
              // the root shrinks when the soft keyboard opens and grows back when it closes
              if ((ShareActivity.this.keyboardThreshold < oldBottom - bottom) && (view.getHeight() > 0) && (right == oldRight) && (view.getVisibility() == View.VISIBLE) && (!ShareActivity.this.emotionPanelShown)) {
                // Example: threshold 300px and bottom going from 2000 to 1200 is a drop of 800, so
                // this branch runs; with the emoji grid hidden, keyboardHeight becomes 800 and the
                // mask makes a touch on the options close the input.
                ShareActivity.this.setEmotionPanelShown(true);
                if (ShareActivity.this.mEmotions.getVisibility() == View.GONE) {
                  ShareActivity.this.keyboardHeight = (oldBottom - bottom);
                  ShareActivity.this.mOptionsContainer.setOnDispatchListener(new LinearLayoutEx.OnDispatchListener() {
                      @Override
                      public final boolean onDispatch() {
                        ShareActivity.this.hideInputPanel();
                        return true;
                      }
                    });
                  ShareActivity.this.mOptionsMask.setVisibility(View.VISIBLE);
                  ShareActivity.this.mEmotionSwitchBar.setVisibility(View.VISIBLE);
                  ShareActivity.this.mTagHistoryDivider.setVisibility(View.VISIBLE);
                  ShareActivity.this.mEmotionSwitchBar.postDelayed(new Runnable() {
                      @Override
                      public final void run() {
                        ShareActivity.this.mEmotionSwitchBar.requestLayout();
                      }
                    }, 100L);
                }
                else {
                  // The keyboard opened while the emoji grid was showing, so the grid is hidden
                  // and the keyboard height is not measured again.
                  ShareActivity.this.mEmotions.setVisibility(View.GONE);
                  ShareActivity.this.mEmotionSwitchBar.postDelayed(new Runnable() {
                      @Override
                      public final void run() {
                        ShareActivity.this.mEmotionSwitchBar.requestLayout();
                      }
                    }, 100L);
                }
              }
              else if ((bottom - oldBottom > ShareActivity.this.keyboardThreshold) && (right == oldRight) && (view.getVisibility() == View.VISIBLE) && (view.getHeight() > 0) && (ShareActivity.this.emotionPanelShown) && (ShareActivity.this.mEmotions.getVisibility() == View.GONE)) {
                // Requires the emoji grid to be hidden, so a keyboard that closes because
                // switchEmotion put the grid in its place does not tear down the input bar.
                ShareActivity.this.setEmotionPanelShown(false);
                ShareActivity.this.mOptionsContainer.setOnDispatchListener(null);
                ShareActivity.this.mOptionsMask.setVisibility(View.GONE);
                ShareActivity.this.mEmotionSwitchBar.setVisibility(View.GONE);
                ShareActivity.this.mTagHistoryDivider.setVisibility(View.GONE);
                ShareActivity.this.mEmotionSwitchBar.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                      ShareActivity.this.mEmotionSwitchBar.requestLayout();
                    }
                  }, 100L);
              }
            }
          };
        this.mRoot.addOnLayoutChangeListener(this.layoutChangeListener);
        // onTagInput receives the tag being typed; each non-empty call cancels an unfinished query
        // and submits a new loader for the new text.
        this.mEditor.getKSTextDisplayHandler().callback = new TextDisplayHandler.TagCallback() {
            @Override
            public final void onTagFinished() {
              ShareActivity.this.hideTagHistory();
            }

            @Override
            public final void onTagInput(String text) {
              if (!TextUtils.isEmpty(text)) {
                // Example: " #cat" becomes the query "cat".
                ShareActivity.this.tagQuery = text.trim().replace("#", "");
                if ((ShareActivity.this.tagLoadTask != null) && (!ShareActivity.this.tagLoadTask.isDone()))
                  ShareActivity.this.tagLoadTask.cancel(true);
                ShareActivity.TagHistoryLoader tagHistoryLoader = new ShareActivity.TagHistoryLoader();
                tagHistoryLoader.query = ShareActivity.this.tagQuery;
                tagHistoryLoader.activityRef = new WeakReference<ShareActivity>(ShareActivity.this);
                ShareActivity.this.tagLoadTask = ThreadPools.EXECUTOR.submit(tagHistoryLoader);
              }
            }
          };
        // Scrolling the visible suggestion list closes the keyboard and the emoji grid.
        this.mTagHistoryList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState) {
              if (view.getVisibility() == View.VISIBLE) {
                ShareActivity.this.hideInputPanel();
              }
            }

            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
          });
        // Encode request from the caller; the general publish path hands it to new post work.
        this.encodeRequest = EncodeRequest.fromJson(getIntent().getStringExtra("encode_request"));
        this.mPostCover.setPlaceHolderImage(R.drawable.media_cover_placeholder);
        // A cover_path extra sets the cover; without one, the preview shows the project thumbnail
        // at 105 by 150 dp.
        String coverPath = getIntent().getStringExtra("cover_path");
        if (!TextUtils.isEmpty(coverPath)) {
          this.coverFile = new File(coverPath);
        }
        KwaiImageView kwaiImageView = this.mPostCover;
        File newFile;
        if (this.coverFile == null) {
          newFile = new File(this.mProject.getThumbnailPath());
        }
        else {
          newFile = this.coverFile;
        }
        kwaiImageView.setImageUri(Uri.fromFile(newFile), UiUtils.dpToPx(getApplicationContext(), 105.0F), UiUtils.dpToPx(getApplicationContext(), 150.0F));
        this.footerView = LayoutInflater.from(this).inflate(R.layout.share_tag_history_footer, this.mTagHistoryList, false);
        // the footer clears the whole tag history of the current user
        this.footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              // The footer is removed and the list emptied right away; the database is cleared for
              // the user id on the pool.
              if (ShareActivity.this.footerView != null)
                ShareActivity.this.mTagHistoryList.removeFooterView(ShareActivity.this.footerView);
              ShareActivity.this.tagAdapter.clear();
              ShareActivity.this.tagAdapter.notifyDataSetChanged();
              ShareActivity.this.hideTagHistory();
              TagHistoryDb.ClearTask clearTask = new TagHistoryDb.ClearTask(ShareActivity.this.tagHistoryDb);
              clearTask.userId = Integer.parseInt(GifshowApplication.entityInfo.getId());
              ThreadPools.EXECUTOR.submit(clearTask);
            }
          });
        this.mTagHistoryList.addFooterView(this.footerView);
        // Picking a suggestion replaces the text from the last occurrence of tagQuery up to the
        // end with the tag plus " " (hash type 1) or "#". Example: "hi #ca" with query "ca" and
        // tag "cat" becomes "hi #cat ".
        this.mTagHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener()
          {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              Object item = parent.getItemAtPosition(position);
              String editString = StringUtils.getText(ShareActivity.this.mEditor).toString();
              if ((item != null) && ((item instanceof Hashtag)) && (ShareActivity.this.mEditor.length() > 0) && (editString.contains(ShareActivity.this.tagQuery)) && (ShareActivity.this.mEditor.getText() != null)) {
                String tagName = ((Hashtag)item).tagName;
                // When tagQuery is empty or not part of the tag, the start stays at the end, so
                // the tag is appended.
                int selectedStart = ShareActivity.this.mEditor.length();
                if ((!TextUtils.isEmpty(ShareActivity.this.tagQuery)) && (tagName.contains(ShareActivity.this.tagQuery))) {
                  selectedStart = editString.lastIndexOf(ShareActivity.this.tagQuery);
                }
                if (AppPreferences.getTagHashType() == 1)
                  ShareActivity.this.mEditor.getText().replace(selectedStart, ShareActivity.this.mEditor.getText().length(), tagName + " ");
                else {
                  ShareActivity.this.mEditor.getText().replace(selectedStart, ShareActivity.this.mEditor.getText().length(), tagName + "#");
                }
                if (ShareActivity.this.mEditor.length() > 0)
                  ShareActivity.this.mEditor.setSelection(ShareActivity.this.mEditor.length());
              }
            }
          });
        this.mTagHistoryList.setAdapter(this.tagAdapter);
        // The first load runs with a null query: it lists all history for the user, but the list
        // stays closed.
        TagHistoryLoader tagHistoryLoader = new TagHistoryLoader();
        tagHistoryLoader.activityRef = new WeakReference<ShareActivity>(this);
        this.tagLoadTask = ThreadPools.EXECUTOR.submit(tagHistoryLoader);
        // A thumbnail-built broadcast reloads the preview from the project thumbnail, replacing
        // any cover_path image, and checks the login state again; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velbeno.broadcast.thumbnail.build");
        this.thumbnailReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent receivedIntent) {
              ShareActivity.this.mPostCover.setPlaceHolderImage(R.drawable.media_cover_placeholder);
              KwaiImageView coverView = ShareActivity.this.mPostCover;
              Uri coverUri = Uri.fromFile(new File(ShareActivity.this.mProject.getThumbnailPath()));
              Context appContext = GifshowApplication.getInstance();
              int widthPixel = UiUtils.dpToPx(appContext, 105.0F);
              int heightPixel = UiUtils.dpToPx(GifshowApplication.getInstance(), 150.0F);
              coverView.setImageUri(coverUri, widthPixel, heightPixel);
              ShareActivity.this.updateLoginState();
            }
          };
        registerReceiver(this.thumbnailReceiver, intentFilter);

        // Without a token, login starts right away and waitingForLogin is set; publish checks the
        // token again anyway.
        if (!GifshowApplication.entityInfo.hasToken()) {
          this.waitingForLogin = true;
          ToastUtil.infoInPendingActivity(null, R.string.login_first, new Object[0]);
          CurrentUser.startLogin(41, this, new ShareActivityResultListener(this));
        }
        if (!GifshowApplication.isInitialized()) {
          GifshowApplication.initialize();
        }
        // The "${0}" placeholder in the template is replaced by the name, and the name's first
        // occurrence becomes a clickable span that opens the protocol page. Example: "Agree to
        // ${0}" with "Terms" gives the span 9 to 14.
        String protocolName = getString(2131166819);
        String protocolText = getString(2131166646).replace("${0}", protocolName);
        SpannableString spannableString = new SpannableString(protocolText);
        WebViewActivity.IntentBuilder builder = new WebViewActivity.IntentBuilder(this, "http://www.video-app.example/i/sp/agrm");
        builder.pageUri = "ks://protocol";
        Intent protocolIntent = builder.buildIntent();
        ProtocolSpan protocolSpan = new ProtocolSpan(protocolIntent, getResources().getColor(R.color.share_link));
        i = protocolText.indexOf(protocolName);
        spannableString.setSpan(protocolSpan, i, i + protocolName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvProtocol.setText(spannableString);
        mTvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        // The agreement switch starts on; switchProtocolStatus toggles it and enables or disables
        // another view to match.
        mIvProtocolSwitch.setSelected(true);
        // Location permission is only checked; both outcomes are ignored.
        PermissionUtil.checkPermission(this, "android.permission.ACCESS_FINE_LOCATION").subscribe(Functions.emptyConsumer(), Functions.emptyConsumer());
      }
    }
  }

  /**
   * Cancels the history query with interruption and unregisters the receiver, which is null when
   * onCreate finished early.
   */
  @Override
  protected void onDestroy()
  {
    if (this.tagLoadTask != null) {
      this.tagLoadTask.cancel(true);
    }
    if (this.thumbnailReceiver != null) {
      unregisterReceiver(this.thumbnailReceiver);
    }
    super.onDestroy();
  }

  @Override
  public void finish()
  {
    super.finish();
  }

  /**
   * Three cases: an open suggestion list is closed; otherwise a confirm dialog appears when
   * shouldConfirmBack holds; otherwise the activity leaves with need_finish_preview false.
   */
  @Override
  public void onBackPressed() {
    if (this.mTagHistoryList.getVisibility() == View.VISIBLE) {
      this.mTagHistoryList.setVisibility(View.GONE);
      this.mOptionsContainerWrapper.setVisibility(View.VISIBLE);
      this.mOptionsContainer.setOnDispatchListener(null);
      this.mOptionsMask.setVisibility(View.GONE);
      this.mOptionsContainer.postDelayed(new Runnable() {
        @Override
        public final void run() {
          // After 100 ms, the layout listener is also added to the options container, and a
          // relayout is requested.
          mOptionsContainer.addOnLayoutChangeListener(ShareActivity.this.layoutChangeListener);
          ShareActivity.this.mOptionsContainer.requestLayout();
        }
      }
      , 100L);
    }
    else if (shouldConfirmBack())
    {
      // One listener serves both buttons; which is -2 for the negative button
      // (DialogInterface.BUTTON_NEGATIVE), the one that saves.
      DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
      {
        @Override
        public final void onClick(DialogInterface dialog, final int which)
        {
          PermissionUtil.requestPermission(permissionRequester, ShareActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", true).subscribe(new Consumer()
          {
            @Override
            public final void accept(Object permissionResult)
            {
              // Saving, the negative button, needs storage permission; the other button goes ahead
              // even when permission is denied.
              if ((((com.tbruyelle.rxpermissions2.Permission) permissionResult).granted) || (which != -2))
              {
                // the negative button keeps the video before leaving
                boolean save = false;
                if (which == -2) {
                  save = true;
                }
                if (save)
                {
                  CaptureProject.deleteCurrentProject();
                  // If no confirmation is needed anymore, the activity finishes without saving or
                  // logging, after the capture project was already deleted.
                  if (!shouldConfirmBack())
                  {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("need_finish_preview", false));
                    finish();
                    return;
                  }
                  // The save hint toast appears only until AppPreferences marks it as shown.
                  if (!AppPreferences.isSavePromptToastShown())
                  {
                    ToastUtil.infoInPendingActivity(null, 2131166555, new Object[0]);
                    AppPreferences.markSavePromptToastShown();
                  }

                  if ((mProject instanceof MultiplePhotosShareProject))
                  {
                    MultiplePhotosProject.save(((MultiplePhotosShareProject)mProject).project, videoContext);
                  }
                  else
                  {
                    int encodeId = getIntent().getIntExtra("pre_encode_id", -1);
                    if (!PostWorkManager.getInstance().hasWork(encodeId))
                      FileUtil.importVideoToCache(mProject.getFilePath());
                  }

                  MercuryUiLogger.logUiEvent("save_to_local_dialog_yes");
                  setResult(Activity.RESULT_OK, new Intent().putExtra("need_finish_preview", true));
                }
                else {
                  MercuryUiLogger.logUiEvent("save_to_local_dialog_no");
                  setResult(Activity.RESULT_OK, new Intent().putExtra("need_finish_preview", false));
                }
                // Either choice logs a back_to_edit action ending in save or back, then finishes.
                ClientEventStat clientStat = new ClientEventStat();
                clientStat.type = 1;
                clientStat.content = ("back_to_edit:" + (save ? "save" : "back"));
                GifshowApplication.getLogManager().logAction(1, clientStat, null);
                finish();
              }
            }
          });
        }
      };
      DialogUtil.buildTextDialog(this, getString(2131166874), null, 2131166535, 2131166550, DialogStyle.DEFAULT, listener, listener);
    } else {
      setResult(Activity.RESULT_OK, new Intent().putExtra("need_finish_preview", false));
      finish();
    }
  }

  @Override
  protected void onPause()
  {
    // Location updates stop while the activity is paused and start again in onResume through the
    // same component.
    com.billy.cc.core.component.CC.obtainBuilder("googlemap_component").setActionName("cancelUpdatingLocation").build().call();
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    com.billy.cc.core.component.CC.obtainBuilder("googlemap_component").setActionName("updateLocation").build().call();
    notifyPageState(1);
  }

  @OnClick(2131493997)
  void switchProtocolStatus()
  {
    mIvProtocolSwitch.setSelected(!mIvProtocolSwitch.isSelected());
    findViewById(2131494553).setEnabled(mIvProtocolSwitch.isSelected());
  }

  /**
   * Swaps between the soft keyboard and the emoji grid, keeping emotionPanelShown in step so the
   * layout listener does not treat the swap as closing input.
   */
  @OnClick(2131493293)
  void switchEmotion(View view)
  {
    // keep the current height while the keyboard and the emoji panel swap
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.mOptionsContainerWrapper.getLayoutParams();
    layoutParams.height = this.mOptionsContainerWrapper.getHeight();
    layoutParams.weight = 0.0F;
    this.mOptionsContainerWrapper.setLayoutParams(layoutParams);
    // With the keyboard up and the grid hidden, the grid takes the keyboard's place. Its adapter
    // and click handling are created on first use, sized to the measured keyboard height when that
    // is known.
    if ((this.emotionPanelShown) && (this.mEmotions.getVisibility() == View.GONE))
    {
      if (this.mEmotions.getAdapter() == null)
      {
        this.mEmotions.setAdapter(new EmojiHelper.EmojiSpan());
        this.mEmotions.addOnItemTouchListener(new RecyclerItemClickListener(this, this.mEmotions)
        {
          @Override
          public final void onItemClick(int position)
          {
            RecyclerPresenterAdapter adapter = (RecyclerPresenterAdapter)mEmotions.getAdapter();
            String emojiHex = (String)adapter.getItem(position);
            mEditor.insertEmoji(EmojiHelper.decodeHexString(emojiHex));
          }
        });
        if (this.keyboardHeight > 0) {
          this.mEmotions.getLayoutParams().height = this.keyboardHeight;
        }
        // The pinned wrapper height is released 500 ms later, only on the first switch.
        mHandler.postDelayed(this.collapseOptionsTask, 500L);
      }
      UiUtils.hideSoftInput(this);
      this.emotionPanelShown = false;
      this.mEmotions.setVisibility(View.VISIBLE);
    }
    else
    {
      // Otherwise the grid is hidden, the keyboard is shown, and the pinned height is released
      // after 500 ms.
      mHandler.postDelayed(this.collapseOptionsTask, 500L);
      this.mEmotions.setVisibility(View.GONE);
      UiUtils.showSoftInput2(this, this.mEditor, false);
      this.emotionPanelShown = true;
    }
  }

  /**
   * Closes the keyboard, the emoji grid and any open suggestion list.
   */
  @OnClick(2131493133)
  void onCompleteBtnClick(View view)
  {
    hideInputPanel();
    hideTagHistory();
  }

  /**
   * Example: a duet video opened from "camera" gives "is_duet=true&open_from=camera"; "&" is added
   * only when something precedes it.
   */
  @Override
  public final String getPageParams()
  {
    StringBuilder paramsBuilder = new StringBuilder();
    if (getIntent().getBooleanExtra("is_duet_video", false)) {
      paramsBuilder.append("is_duet=true");
    }
    String fromSource = getIntent().getStringExtra("source_from");
    if (!TextUtils.isEmpty(fromSource)) {
      if (!TextUtils.isEmpty(paramsBuilder)) {
        paramsBuilder.append("&");
      }
      paramsBuilder.append("open_from=").append(fromSource);
    }
    return paramsBuilder.toString();
  }

  @Override
  public final String getUrl()
  {
    return "ks://share" + (TextUtils.isEmpty(this.shareId) ? "" : new StringBuilder().append("/").append(this.shareId).toString());
  }

  /**
   * True when from_page contains previewapp or previewimport, or contains preview and
   * FileUtil.isParentOf(file, filesDir) holds for the project file; false when from_page is
   * missing.
   */
  final boolean shouldConfirmBack() {
    boolean flag = false;
    String fromPage = getIntent().getStringExtra("from_page");
    if (!TextUtils.isEmpty(fromPage)) {
      if ((fromPage.contains("previewapp")) || (fromPage.contains("previewimport"))) {
        flag = true;
      } else if (fromPage.contains("preview")) {
        String path = mProject.getFilePath();
        File fileMaybeFromCache = new File(path);
        if (!FileUtil.isParentOf(fileMaybeFromCache, GifshowApplication.filesDir)) {
          if (mProject instanceof MultiplePhotosShareProject) {
          }
        } else {
          flag = true;
        }
      }
    }
    return flag;
  }

  /**
   * Inserts each tag not yet stored for the current user, so repeated tags are not duplicated;
   * does nothing if the history database was never opened.
   */
  private final class TagSaveTask extends BaseTask
  {
    private List<String> tags;

    public TagSaveTask(List<String> tags) {
      this.tags = tags;
    }

    @Override
    protected final void doRun() {
      if ((tagHistoryDb != null) && (!tags.isEmpty())) {
        for (String tagName : tags) {
          if (!tagHistoryDb.contains(Integer.parseInt(GifshowApplication.entityInfo.getId()), tagName)) {
            tagHistoryDb.insert(Integer.parseInt(GifshowApplication.entityInfo.getId()), tagName);
          }
        }
      }
    }
  }
}
