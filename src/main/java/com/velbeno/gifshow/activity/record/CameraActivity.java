/*
 * Hosts the camera screen: one container holds a BaseCameraPanelFragment panel, each of which this
 * activity installs as a NewCameraFragment, with a tab strip above it. The static launchers pack
 * record mode, start time, source and an optional tag, location or photo into the intent, while
 * onCreate and onNewIntent turn deep-link query parameters into the same extras, read the record
 * mode, rebuild the tabs and install a fresh panel. Back presses, activity results, finish and
 * volume-key capture go to the current panel, and EventBus events show or hide the tabs or close
 * the screen. onCreate also reports the time from launch to creation per record mode.
 */
package com.velbeno.gifshow.activity.record;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.share.ShareTarget;
import com.velbeno.gifshow.camera.model.MagicEmoji;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.fragment.component.FragmentCallback;
import com.velbeno.gifshow.fragment.component.FragmentVisibility;
import com.velbeno.gifshow.log.ShowLogger;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.model.response.PoiResponse.Poi;
import com.velbeno.gifshow.record.NewCameraFragment;
import com.velbeno.gifshow.record.event.HideTabsEvent;
import com.velbeno.gifshow.record.event.ShowTabsEvent;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.record.view.CameraHorizontalScrollView;
import com.velbeno.gifshow.record.view.CameraHorizontalScrollView$2;
import com.velbeno.gifshow.record.view.CameraHorizontalScrollView.TabItem;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.util.DeviceFeatureChecker;
import com.velbeno.gifshow.util.StatusBarUtils;
import com.velbeno.gifshow.util.album.AlbumLoader;
import com.velbeno.gifshow.util.album.PhotoVideoAlbumLoader;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraActivity extends GifshowActivity {
    /**
     * Base for the panels the activity hosts. Every hook is a no-op, onBackPressed returns false
     * so the activity falls back to its default, and the page logging getters return 0 or an empty
     * string; panels override what they need.
     */
    public static abstract class BaseCameraPanelFragment extends BaseFragment implements FragmentCallback, FragmentVisibility {
        public void onHostFinish() {
        }

        public boolean onBackPressed() {
            return false;
        }

        public void onPageSelected() {
        }

        public void onPageUnselected() {
        }

        public void loadData() {
        }

        public void releaseCamera() {
        }

        /** Page logging: category, page code, query parameters and page url of the panel. */
        public int getCategory() {
            return 0;
        }

        public int getPage() {
            return 0;
        }

        public String getPageParams() {
            return "";
        }

        public String getUrl() {
            return "";
        }
    }

    @BindView(2131493600)
    View mIndicatorView;
    @BindView(2131494213)
    CameraHorizontalScrollView mTabView;
    /**
     * Panel shown in the container and the receiver of back presses, activity results, finish and
     * volume-key capture; each replacement passes the previous value to switchPanel.
     */
    BaseCameraPanelFragment currentPanel;
    private int recordMode;
    /**
     * Tab items for the strip; refreshTabs rebuilds it to hold only cameraTab.
     */
    private List<TabItem> tabs;
    /**
     * Starts at 1, but refreshTabs resets it to cameraTab's index, 0, during onCreate; the tab
     * listener compares against it to ignore reselecting the current tab.
     */
    private int selectedTabIndex;
    private TabItem cameraTab;

    /**
     * Starts the camera with a topic tag and returns the intent it launched. Unlike
     * startCameraWithQPhoto, it sets only the flags value below and adds no clear-top flags.
     */
    public static Intent startCameraWithTag(Activity activity, int recordMode, String tag, long onCreateTime, int refer) {
        Intent intent = new Intent(activity, CameraActivity.class);
        int i = 536870912;
        intent.setFlags(i);
        intent.putExtra("record_mode", recordMode);
        intent.putExtra("tag", tag);
        intent.putExtra("live_on", false);
        intent.putExtra("start_activity_time", onCreateTime);
        intent.putExtra("source", refer);
        activity.startActivity(intent);
        return intent;
    }

    /**
     * Plain start: delegates with no photo, same-frame path or record source, so it also gets the
     * single-top and clear-top flags added there.
     */
    public static Intent startCameraActivity(Activity activity, int recordMode, long onCreateTime, int refer) {
        return startCameraWithQPhoto(activity, recordMode, onCreateTime, refer, null, null, null);
    }

    /**
     * Same extras as the tag variant, but carries a Poi under location instead of a tag.
     */
    public static Intent startCameraWithLocation(Activity activity, int recordMode, Poi location, long onCreateTime, int refer) {
        Intent intent = new Intent(activity, CameraActivity.class);
        int i = 536870912;
        intent.setFlags(i);
        intent.putExtra("record_mode", recordMode);
        intent.putExtra("location", location);
        intent.putExtra("live_on", false);
        intent.putExtra("start_activity_time", onCreateTime);
        intent.putExtra("source", refer);
        activity.startActivity(intent);
        return intent;
    }

    /**
     * Optional extras are put only when non-null, so a receiver reading a missing one gets its
     * default; samePhotoId is stored under the key same_frame_path.
     */
    public static Intent startCameraWithQPhoto(Activity activity, int recordMode, long onCreateTime, int refer, Photo qPhoto, String samePhotoId, String sameFrameRecordSource) {
        Intent intent = new Intent(activity, CameraActivity.class);
        int i = 536870912;
        intent.setFlags(i);
        intent.putExtra("record_mode", recordMode);
        intent.putExtra("start_activity_time", onCreateTime);
        intent.putExtra("source", refer);
        if (qPhoto != null) {
            intent.putExtra("qphoto", qPhoto);
        }
        if (samePhotoId != null) {
            intent.putExtra("same_frame_path", samePhotoId);
        }
        if (sameFrameRecordSource != null) {
            intent.putExtra("record_source", sameFrameRecordSource);
        }
        // With both flags, an existing CameraActivity in the task has the activities above it
        // cleared and, being single-top, receives this intent in onNewIntent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        return intent;
    }

    public CameraActivity() {
        super();
        this.tabs = new ArrayList();
        this.selectedTabIndex = 1;
    }

    /**
     * Sets up the screen in an order that matters: deep-link extras are parsed before the record
     * mode is read, views are bound before mTabView is used, the tab listener is installed before
     * refreshTabs, and the launch time is measured last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeping the screen on is requested before super.onCreate and lasts for the life of this
        // window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // A deep link writes record_mode 0 and other extras here, which readRecordMode below then
        // reads.
        this.parseSchemeParams();
        this.setContentView(R.layout.camera_activity);
        ButterKnife.bind(this);
        this.getWindow().setFormat(-3);
        this.getWindow().setBackgroundDrawable(null);
        this.readRecordMode();
        this.tabs.clear();
        View cameraTabView = CameraHorizontalScrollView.createTabView(this,
                R.string.camera_tab_title);
        CameraHorizontalScrollView.createTabView(this, R.string.camera_tab_video);
        CameraHorizontalScrollView.inflateTabView(this, R.layout.camera_tab_item);
        // The title tabCamera is the key the tab listener switches on.
        this.cameraTab = new TabItem(cameraTabView, "tabCamera");
        this.setVolumeControlStream(3);
        // Registered here and unregistered in onDestroy; onNewIntent registers again only when
        // needed.
        EventBus.getDefault().register(this);
        // Whenever system UI visibility changes, such as bars shown by a swipe, the window
        // settings are applied again.
        this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public final void onSystemUiVisibilityChange(int visibilityChange) {
                CameraActivity.this.updateSystemUi();
            }
        });
        this.currentPanel = new NewCameraFragment();
        // No previous panel exists on first creation, so no panel is told it is unselected.
        this.switchPanel(null, this.currentPanel);
        this.mTabView.setAnchorPointX(UiUtils.getScreenWidth(GifshowApplication.getInstance()) / 2);
        this.mTabView.setOnTabSelectListener(new CameraHorizontalScrollView.TabSelectListener() {
            @Override
            public final void onTabSelected(int index) {
                // Reselecting the current tab is ignored. The tab's title picks the action; only
                // tabCamera installs a panel, and any other title does nothing and leaves
                // selectedTabIndex unchanged.
                if(CameraActivity.this.selectedTabIndex != index) {
                    String title = CameraActivity.this.tabs.get(index).title;
                    switch (title) {
                        case "tabCamera": {
                            NewCameraFragment panelFragment = new NewCameraFragment();
                            RecordLogger.logTabClick("camera_record_tab");
                            CameraActivity.this.selectedTabIndex = index;
                            // The switch happens before currentPanel is reassigned, so the old
                            // panel receives onPageUnselected.
                            CameraActivity.this.switchPanel(CameraActivity.this.currentPanel, panelFragment);
                            CameraActivity.this.currentPanel = panelFragment;
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });

        this.refreshTabs();
        long onCreateTime = System.currentTimeMillis();
        long startTime = this.getIntent().getLongExtra("start_activity_time", 0);
        // Launch-to-create time is reported only when the start time extra is positive and earlier
        // than now; e.g. start 1000 and now 1350 give 350 ms, while a missing extra reads as 0 and
        // skips the report.
        if(startTime > 0 && onCreateTime > startTime) {
            long calTime = onCreateTime - startTime;
            String mode = "UNKNOWN_RECORD_MOED";
            // Record modes 0 to 3 map to named modes; any other value is reported with the unknown
            // label.
            switch (this.recordMode) {
                case 0: {
                    mode = "RECORD_MODE_NORMAL";
                    break;
                }
                case 1: {
                    mode = "RECORD_MODE_LONG";
                    break;
                }
                case 2: {
                    mode = "RECORD_MODE_LONG_LONG";
                    break;
                }
                case 3: {
                    mode = "RECORD_MODE_LIVE_AUTH";
                    break;
                }
            }

            ShowLogger.reportActivityShow(mode, calTime, this);
        }

    }

    /**
     * Rebuilds tabs to hold only cameraTab, so its size is 1 and the else branch hides the strip
     * and indicator; the layout branch runs only for two or more tabs.
     */
    private void refreshTabs() {
        this.tabs.clear();
        this.tabs.add(this.cameraTab);
        this.selectedTabIndex = this.tabs.indexOf(this.cameraTab);
        if(!CollectionUtils.isEmpty(this.tabs) && this.tabs.size() != 1) {
            UiUtils.setVisibilityWithAnimation(this.mTabView, 0, false);
            UiUtils.setVisibilityWithAnimation(this.mIndicatorView, 0, false);
            CameraHorizontalScrollView tabView = this.mTabView;
            List<TabItem> tabItems = this.tabs;
            int selectedIndex = this.selectedTabIndex;
            if(!CollectionUtils.isEmpty(tabItems)) {
                // scrollOffset starts at the selected index and falls back to 0 when that index is
                // outside the list, e.g. index 3 with two tabs.
                tabView.scrollOffset = selectedIndex;
                if(tabView.scrollOffset >= tabItems.size() || tabView.scrollOffset < 0) {
                    tabView.scrollOffset = 0;
                }
                tabView.tabs = tabItems;
                // Lay out the tab views, dimming all but the selected one
                ViewGroup container = (ViewGroup) tabView.getChildAt(0);
                container.removeAllViews();
                for(int i = 0; i < tabItems.size(); i++) {
                    TabItem item = tabItems.get(i);
                    // Each tab is as wide as its content and as tall as the strip.
                    container.addView(item.view, new LinearLayout.LayoutParams(-2, -1));
                    if(selectedIndex == i) {
                        item.view.setAlpha(1.0F);
                    }
                    else {
                        item.view.setAlpha(0.6F);
                    }
                }
                tabView.bindTabClickListeners();
                container.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new CameraHorizontalScrollView$2(tabView, container));
            }
        }
        else {
            UiUtils.setVisibilityWithAnimation(this.mTabView, 4, false);
            UiUtils.setVisibilityWithAnimation(this.mIndicatorView, 4, false);
        }
    }

    /**
     * Reuse of the activity, e.g. from the single-top launch: deep-link extras and mode are read
     * again, tabs are rebuilt and a fresh NewCameraFragment replaces the current panel.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.parseSchemeParams();
        this.readRecordMode();
        // EventBus throws when an already registered subscriber registers again, hence the check.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.refreshTabs();
        NewCameraFragment panelFragment = new NewCameraFragment();
        this.switchPanel(this.currentPanel, panelFragment);
        this.currentPanel = panelFragment;
    }

    /**
     * Replaces whatever is in the panel container with toPanel, tagged panel_ plus its class name.
     * The old panel is told it is unselected before the transaction; commitAllowingStateLoss lets
     * this run even after state was saved, at the cost of the change not being kept in saved
     * state.
     */
    protected final void switchPanel(BaseCameraPanelFragment fromPanel, BaseFragment toPanel) {
        if(fromPanel != null) {
            fromPanel.onPageUnselected();
        }

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.camera_panel_container, toPanel, "panel_" + toPanel.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Volume keys are consumed as a capture only when the current panel is a NewCameraFragment and
     * the current CaptureProject is not locked, has no magic extra audio and is not finished.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Volume keys act as the capture button while capturing is possible
        if((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && (this.currentPanel instanceof NewCameraFragment) && !CaptureProject.getCurrentProject().isCaptureLocked() &&
                StringUtils.isEmpty(CaptureProject.getCurrentProject().mMagicExtraAudio) && !CaptureProject.getCurrentProject().isCaptureFinished()) {
            // A disabled capture view lets the key fall through to the default handling, so the
            // volume changes as usual.
            if(((NewCameraFragment)this.currentPanel).mCaptureView.isEnabled()) {
                ((NewCameraFragment)this.currentPanel).mCaptureView.onCaptureClick();
                ret = true;
                return ret;
            }
        }

        ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    /**
     * System UI and status bar are reapplied on every resume, since leaving the screen may have
     * changed them.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.updateSystemUi();
        StatusBarUtils.updateStatusBar(this);
    }

    /**
     * Notch devices keep the status bar and, from Lollipop, recolor it; other devices get a system
     * UI visibility value chosen by API level, one for KitKat and later and another for Jelly
     * Bean, and nothing below that.
     */
    private void updateSystemUi() {
        View view = this.getWindow().getDecorView();
        if(DeviceFeatureChecker.hasNotchFeature(GifshowApplication.getInstance())) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.camera_status_bar));
            }
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setSystemUiVisibility(5894);
        }
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setSystemUiVisibility(1798);
        }
    }

    /**
     * Turns a deep-link URI into the same extras the launch helpers set: record mode 0, a fresh
     * start time, live off, and tag, location, magic face or music from the query. Does nothing
     * for an intent without data.
     */
    private void parseSchemeParams() {
        if(this.getIntent() != null && this.getIntent().getData() != null) {
            try {
                Uri data = this.getIntent().getData();
                Log.info("CameraActivity", "initSchemeParams: uri=" + data);
                this.getIntent().putExtra("record_mode", 0);
                this.getIntent().putExtra("start_activity_time", System.currentTimeMillis());
                this.getIntent().putExtra("live_on", false);
                String tag = data.getQueryParameter("tag");
                if(!StringUtils.isEmpty(tag)) {
                    this.getIntent().putExtra("tag", tag);
                }

                // A location needs latitude, longitude and id; city, title and address are copied
                // even when absent, as null.
                if((!StringUtils.isEmpty(data.getQueryParameter("latitude"))) &&
                        (!StringUtils.isEmpty(data.getQueryParameter("longitude"))) &&
                        (!StringUtils.isEmpty(data.getQueryParameter("id")))) {
                    Poi location = new Poi();
                    location.city = data.getQueryParameter("city");
                    location.title = data.getQueryParameter("title");
                    location.address = data.getQueryParameter("address");
                    // A non-numeric id, latitude or longitude throws NumberFormatException, caught
                    // below; extras put before that point stay.
                    location.id = Long.valueOf(data.getQueryParameter("id"));
                    location.latitude = Double.valueOf(data.getQueryParameter("latitude"));
                    location.longitude = Double.valueOf(data.getQueryParameter("longitude"));
                    this.getIntent().putExtra("location", location);
                }

                // Magic face takes precedence: music is read only when the magic face parameters
                // are incomplete. Both use the same id parameter.
                if((!StringUtils.isEmpty(data.getQueryParameter("image"))) &&
                        (!StringUtils.isEmpty(data.getQueryParameter("resource"))) &&
                        (!StringUtils.isEmpty(data.getQueryParameter("id"))) &&
                        (!StringUtils.isEmpty(data.getQueryParameter("version")))) {
                    MagicEmoji.MagicFace magicEmojiItem = new MagicEmoji.MagicFace();
                    magicEmojiItem.image = data.getQueryParameter("image");
                    magicEmojiItem.version = Integer.valueOf(data.getQueryParameter("version"));
                    magicEmojiItem.tag = data.getQueryParameter("tag");
                    magicEmojiItem.name = data.getQueryParameter("name");
                    magicEmojiItem.resource = data.getQueryParameter("resource");
                    magicEmojiItem.faceId = data.getQueryParameter("id");
                    // Setting a magic face empties the tag put above.
                    this.getIntent().putExtra("tag", "");
                    this.getIntent().putExtra("magic_face", magicEmojiItem);
                }
                else  if((!StringUtils.isEmpty(data.getQueryParameter("id"))) && (!StringUtils.isEmpty(data.getQueryParameter("lyrics"))) && (
                        !StringUtils.isEmpty(data.getQueryParameter("url"))) && (!StringUtils.isEmpty(data.getQueryParameter("type"))) &&
                        (!StringUtils.isEmpty(data.getQueryParameter("name"))) &&
                        (!StringUtils.isEmpty(data.getQueryParameter("duration")))) {
                    Music music = new Music();
                    music.id = data.getQueryParameter("id");
                    // MusicType.valueOf throws for a type string that is not the name of an enum
                    // constant, ending parsing through the catch below.
                    music.type = MusicType.valueOf(data.getQueryParameter("type"));
                    music.url = data.getQueryParameter("url");
                    music.lyrics = data.getQueryParameter("lyrics");
                    music.duration = Integer.valueOf(data.getQueryParameter("duration"));
                    music.name = data.getQueryParameter("name");
                    this.getIntent().putExtra("music", music);
                }
            }
            catch(Exception e) {
                // Any parse error is logged and stops the remaining parsing, leaving the intent
                // with whatever extras were already written.
                Log.error("CameraActivity", "initSchemeParams: ", e);
            }
        }
    }

    /**
     * Reports whether a magic emoji's files are on disk, creating the shared magic emoji directory
     * first if it is missing.
     */
    public static boolean isMagicEmojiCached(MagicEmoji.MagicFace magicEmoji) {
        if(!GifshowApplication.magicEmojiDir.exists()) {
            GifshowApplication.magicEmojiDir.mkdirs();
        }

        // A cached magic emoji is a non-empty directory named after its id and resource file
        File file = new File(GifshowApplication.magicEmojiDir, magicEmoji == null ? "" : magicEmoji.faceId + "_" + Uri.parse(magicEmoji.resource).getLastPathSegment());
        // list returns null when the path is not a directory or cannot be read, which counts as
        // not cached, as does an empty directory.
        String[] files = file.list();
        return file.exists() && files != null && files.length > 0;
    }

    /**
     * Reads the record mode, default 0, and for a deep link copies the topic parameter into the
     * tag extra. This runs after parseSchemeParams, so a topic overrides a tag parameter or the
     * empty tag set for a magic face.
     */
    private void readRecordMode() {
        this.recordMode = this.getIntent().getIntExtra("record_mode", 0);
        if((this.getIntent() != null) && (this.getIntent().getData() != null)) {
            Uri data = this.getIntent().getData();

            String tag = data.getQueryParameter("topic");
            if(tag != null) {
                this.getIntent().putExtra("tag", data.getQueryParameter("topic"));
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The panel's presenters start the music library, the cutter and the preview through this
        // activity; their results go to the panel.
        if(this.currentPanel != null) {
            this.currentPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The panel consumes back by returning true; with no panel, or when it returns false, the
     * activity's default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if(this.currentPanel == null || !this.currentPanel.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The cast requires the AlbumLoader instance to be a PhotoVideoAlbumLoader; any other type
        // throws ClassCastException here.
        EventBus.getDefault().unregister(this);
        ((PhotoVideoAlbumLoader) AlbumLoader.getInstance()).listener = null;
        super.onDestroy();
    }

    /**
     * Page name comes from the current panel's url, empty without a panel or for panels keeping
     * the base default.
     */
    @Override
    public final String getPageName() {
        String pageName = this.currentPanel != null ? this.currentPanel.getUrl() : "";
        return pageName;
    }

    /**
     * The panel is told before the activity finishes, and the exit animation is overridden right
     * after super.finish.
     */
    @Override
    public void finish() {
        Log.info("CameraActivity", "finish");
        if(this.currentPanel != null) {
            this.currentPanel.onHostFinish();
        }

        super.finish();
        this.overridePendingTransition(R.anim.photo_pick_stay, R.anim.activity_out_short);
    }

    /**
     * A share target with story enabled closes the camera.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareTarget t) {
        if(t.storyEnabled) {
            this.finish();
        }
    }

    /**
     * Tabs are shown again only when there are at least two; with the single camera tab the strip
     * stays hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowTabsEvent t) {
        if(!CollectionUtils.isEmpty(this.tabs) && this.tabs.size() > 1) {
            UiUtils.setVisibilityWithAnimation(this.mTabView, 0, false);
            UiUtils.setVisibilityWithAnimation(this.mIndicatorView, 0, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideTabsEvent t) {
        UiUtils.setVisibilityWithAnimation(this.mTabView, 4, false);
        UiUtils.setVisibilityWithAnimation(this.mIndicatorView, 4, false);
    }
}
