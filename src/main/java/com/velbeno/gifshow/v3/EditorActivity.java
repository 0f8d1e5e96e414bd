/*
 * Hosts the editing preview screen, which shows one of three pages (video, atlas, long picture) in
 * a fragment container, chosen through tabs. onCreate reads intent extras to decide which tabs
 * appear and then clicks one. Each tab click runs through onTabClicked, which reuses or creates
 * the page fragment and swaps it in with switchFragment. The fragments array and currentFragment
 * are the shared state: the action bar, back key, preview bitmap and photo-mode checks all defer
 * to the current page through the EditPreviewFragment interface. Crop work updates arrive over
 * EventBus, refreshing matching photo pages and releasing cropWorkLatch, and finish releases and
 * removes every cached page.
 */
package com.velbeno.gifshow.v3;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kuaishou.client.log.event.nano.ClientEvent;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ClientPackage;
import com.kuaishou.client.log.content.packages.nano.ClientContent.EditPackage;
import com.kwai.ksvideorendersdk.EditorSDKSoLoader;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.preview.PreviewHost;
import com.velbeno.gifshow.fragment.callback.MagicEmojiCallbackHost;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.log.LogReporter;
import com.velbeno.gifshow.model.MultiplePhotosProject;
import com.velbeno.gifshow.perf.PerfTracker;
import com.velbeno.gifshow.recycler.fragment.RecyclerFragment;
import com.velbeno.gifshow.util.AdvEditUtil;
import com.velbeno.gifshow.util.MultiplePhotosWorkManager;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.v3.previewer.PhotosEditPreviewV3Fragment;
import com.velbeno.gifshow.v3.previewer.VideoEditPreviewV3Fragment;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.gifshow.widget.KwaiActionBar;
import com.velbeno.utility.SystemUiHelper;
import com.velbeno.utility.utils.NativeLibraryLoader;

import java.io.File;
import java.io.Serializable;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.view.Gravity;
import android.view.WindowManager;
import android.graphics.PixelFormat;
import android.util.TypedValue;

public class EditorActivity extends GifshowActivity implements View.OnClickListener, PreviewHost {
    /**
     * Static, so shared by every instance; each onCreate adds one.
     */
    public static int instanceCount = 0;
    /**
     * Handles the next button: it acts only when the current page is an EditPreviewFragment,
     * forwarding the click first and logging it afterwards.
     */
    private final ActionBarClickListener actionClickListener = new ActionBarClickListener() {
        @Override
        public final void doClick(View view) {
            if (EditorActivity.this.currentFragment instanceof EditPreviewFragment) {
                ((EditPreviewFragment) EditorActivity.this.currentFragment).onNextClicked();
                
                // Fixed event fields for the log call below; the numbers are passed through as
                // they are.
                ClientEvent clientEvent = new ClientEvent();
                clientEvent.name = "nextClick";
                clientEvent.type = 1;
                clientEvent.action = 48;
                
                // The page fills a fresh EditPackage after onNextClicked has run, so the logged
                // parameters are the ones the page holds after the click.
                EditPackage editParams = new EditPackage();
                ClientPackage clientPackage = new ClientPackage();
                clientPackage.editPackage = editParams;
                if (EditorActivity.this.currentFragment instanceof EditPreviewFragment) {
                    ((EditPreviewFragment) EditorActivity.this.currentFragment).fillEditParams(clientPackage.editPackage);
                }
                // getUrl appends the source, so the same click is logged under a different page
                // URL for each source.
                ActionLogger.logEvent(getUrl(), clientEvent.name, "type", clientEvent.type, "action", clientEvent.action,
                        "editPackage", clientPackage.editPackage);
            }
        }
    };
    /**
     * ButterKnife.bind in onCreate fills these views through EditorActivity_ViewBinding; they are
     * null before that and after unbind.
     */
    @BindView(2131494404)
    KwaiActionBar mActionView;
    @BindView(2131493619)
    View mLeftBtnContainer;
    @BindView(2131494313)
    View mTabContainer;
    /**
     * Each position must equal PreviewTabInfo.mIndex: onTabClicked turns position i into
     * PreviewTabInfo.values()[i], and the binding fills the array in ATLAS, VIDEO, LONGPICTURE
     * order.
     */
    @BindViews({2131492962, 2131494542, 2131493703})
    TextView[] mTabViews;
    @BindView(2131494407)
    TextView mTitleView;
    /**
     * From the HAS_SAME_PHOTOS extra (default false), passed to each PhotosEditPreviewV3Fragment
     * created here.
     */
    private boolean hasSamePhotos;
    /**
     * The page now shown; null until the first switchFragment, which is the only place it is
     * reassigned.
     */
    Fragment currentFragment;
    /**
     * From the photoCropId extra, -1 when absent; keys the crop work lookup in onCreate, the event
     * filter in onEvent and the cancel in onDestroy.
     */
    public long photoCropId;
    /**
     * From the SOURCE extra: "photo" sets photo mode before any page is shown, "edit" picks the
     * single-tab branch in onCreate, and getUrl appends the value.
     */
    private String source;
    /**
     * Created lazily on the first onResume and kept for the activity's life.
     */
    private SystemUiHelper systemUiHelper;
    /**
     * Has a count of one and is created only when the crop work is PREPARED or PENDING at
     * onCreate; a Failed, Canceled or Completed event releases it. It stays null otherwise.
     */
    public CountDownLatch cropWorkLatch;
    /**
     * Page cache indexed by PreviewTabInfo.mIndex; each slot fills lazily the first time its tab
     * is shown.
     */
    Fragment[] fragments = new Fragment[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean showAtlasTab = true;
        // The handler routes the editor SDK's native library loads to NativeLibraryLoader.
        EditorSDKSoLoader.setHandler(new SoLoaderHandler());
        getUrl();
        String str = "intent";
        Object[] objArr = new Object[]{str, getIntent().toString()};
        PerfTracker.track();
        // Keeps the screen on while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        instanceCount++;
        // Logs launch latency when the caller supplied a start time. For example,
        // START_PREVIEW_ACTIVITY_TIME 1000 with now 1350 logs 350; a missing (0) or future value
        // logs nothing.
        if (getIntent() != null) {
            long currentTimeMillis = System.currentTimeMillis();
            long longExtra = getIntent().getLongExtra("START_PREVIEW_ACTIVITY_TIME", 0);
            if (longExtra > 0 && currentTimeMillis > longExtra) {
                LogReporter.logDuration("start_preview_activity", currentTimeMillis - longExtra, this);
            }
        }
        AdvEditUtil.prepare();
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it.
        setContentView(R.layout.v3_activity_editor);
        ButterKnife.bind(this);
        // This activity receives both bar button clicks; onClick tells them apart by view id.
        this.mActionView.setBarResources(R.drawable.editor_close, R.string.editor_next, R.string.editor_title).setLeftClickListener(this).rightClickListener = this;
        // On the first pre-draw, when the right button has been measured, the left container is
        // given the right button's width and the listener removes itself, so this runs once.
        this.mActionView.getRightButton().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public final boolean onPreDraw() {
                EditorActivity.this.mLeftBtnContainer.getLayoutParams().width = EditorActivity.this.mActionView.getRightButton().getWidth();
                EditorActivity.this.mActionView.getRightButton().getViewTreeObserver().removeOnPreDrawListener(this);
                EditorActivity.this.mLeftBtnContainer.requestLayout();
                // Returning false cancels this drawing pass; the requestLayout above schedules
                // another pass that uses the new width.
                return false;
            }
        });
        LayoutSyncKey layoutSyncKey = new LayoutSyncKey();
        // keeps the long picture and atlas tabs at the same, smallest text size
        TextView[] views = new TextView[]{this.mTabViews[PreviewTabInfo.LONGPICTURE.mIndex], this.mTabViews[PreviewTabInfo.ATLAS.mIndex]};
        // Each listener stays registered, so the check reruns on every layout. For example, sizes
        // of 36px and 30px set the 36px view to 30px and leave the 30px view alone.
        for (final TextView view : views) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    float smallestSize = Float.MAX_VALUE;
                    for (TextView textView : views) {
                        if (textView.getTextSize() < smallestSize) {
                            smallestSize = textView.getTextSize();
                        }
                    }
                    if (smallestSize < view.getTextSize()) {
                        // getTextSize returns pixels, so the size is set back in pixel units; the
                        // default unit of setTextSize would scale it again.
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallestSize);
                    }
                }
            });
        }
        String stringExtra = getIntent().getStringExtra("VIDEO");
        this.source = getIntent().getStringExtra("SOURCE");
        this.hasSamePhotos = getIntent().getBooleanExtra("HAS_SAME_PHOTOS", false);
        this.photoCropId = getIntent().getLongExtra("photoCropId", -1);
        // currentFragment is still null here, so this check depends only on source being "photo".
        if (isPhotoMode()) {
            this.mTitleView.setVisibility(View.GONE);
            this.mTabContainer.setVisibility(View.VISIBLE);
            // The intent can override the stored atlas upload setting; the same flag also gates
            // the long picture tab below.
            boolean booleanExtra = getIntent().getBooleanExtra("ENABLE_UPLOAD_ATLAS", UserPrefs.isAtlasUploadEnabled());
            // The atlas tab needs upload enabled and more than one picture: an ATLAS_COUNT of 1,
            // or -1 when absent, hides it.
            if (!booleanExtra || getIntent().getIntExtra("ATLAS_COUNT", -1) <= 1) {
                showAtlasTab = false;
            }
            boolean showLongPictureTab;
            if (booleanExtra && getIntent().getIntExtra("LONG_PICTURE_COUNT", -1) > 1) {
                showLongPictureTab = true;
            } else {
                showLongPictureTab = false;
            }
            // An empty, unknown or absent key falls back to VIDEO in fromPageKey.
            PreviewTabInfo fromPageKey = PreviewTabInfo.fromPageKey(UserPrefs.getString("lastPhotosPageKey", ""));
            this.mTabViews[PreviewTabInfo.ATLAS.mIndex].setVisibility(showAtlasTab ? View.VISIBLE : View.GONE);
            this.mTabViews[PreviewTabInfo.LONGPICTURE.mIndex].setVisibility(showLongPictureTab ? View.VISIBLE : View.GONE);
            this.mTabViews[PreviewTabInfo.VIDEO.mIndex].setVisibility(View.VISIBLE);
            // Opens the remembered tab only if it is clickable and VISIBLE (0), and the video tab
            // otherwise. performClick routes through onTabClicked, which shows the page.
            if (!this.mTabViews[fromPageKey.mIndex].isClickable() || this.mTabViews[fromPageKey.mIndex].getVisibility() != 0) {
                this.mTabViews[PreviewTabInfo.VIDEO.mIndex].performClick();
            } else {
                this.mTabViews[fromPageKey.mIndex].performClick();
            }
            // When video is the only tab it is made unclickable, after the click above has already
            // shown it.
            if (!showAtlasTab && !showLongPictureTab) {
                this.mTabViews[PreviewTabInfo.VIDEO.mIndex].setClickable(false);
            }
        } else if ("edit".equals(this.source) && !TextUtils.isEmpty(stringExtra) && new File(stringExtra).isDirectory()) {
            this.mTitleView.setVisibility(View.GONE);
            this.mTabContainer.setVisibility(View.VISIBLE);
            // ATLAS and LONGPICTURE pick their own tab; any other type keeps VIDEO.
            MultiplePhotosProject.Type valueOfInt = MultiplePhotosProject.Type.valueOfInt(getIntent().getIntExtra("PICTURES_TYPE", -1));
            PreviewTabInfo previewTabInfo = PreviewTabInfo.VIDEO;
            switch (valueOfInt) {
                case ATLAS:
                    previewTabInfo = PreviewTabInfo.ATLAS;
                    break;
                case LONGPICTURE:
                    previewTabInfo = PreviewTabInfo.LONGPICTURE;
                    break;
            }
            // Only the chosen tab stays visible.
            PreviewTabInfo[] values = PreviewTabInfo.values();
            for (PreviewTabInfo tab : values) {
                this.mTabViews[tab.mIndex].setVisibility(tab == previewTabInfo ? View.VISIBLE : View.GONE);
            }
            // The tab is clicked before it is made unclickable so its page is still shown. Its
            // margins are then cleared and its text centred, and requestLayout applies the changed
            // layout params.
            this.mTabViews[previewTabInfo.mIndex].performClick();
            this.mTabViews[previewTabInfo.mIndex].setClickable(false);
            ((ViewGroup.MarginLayoutParams) this.mTabViews[previewTabInfo.mIndex].getLayoutParams()).leftMargin = 0;
            ((ViewGroup.MarginLayoutParams) this.mTabViews[previewTabInfo.mIndex].getLayoutParams()).rightMargin = 0;
            this.mTabViews[previewTabInfo.mIndex].setGravity(Gravity.CENTER);
            this.mTabViews[previewTabInfo.mIndex].requestLayout();
        } else {
            // No tabs here: the video page is shown directly.
            this.mTitleView.setVisibility(View.GONE);
            this.mTabContainer.setVisibility(View.GONE);
            showVideoTab();
        }
        // EventBus rejects a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Work that has already finished, or no work for this id, leaves cropWorkLatch null.
        MultiplePhotosWorkManager.CropWorkInfo workInfo = MultiplePhotosWorkManager.InstanceHolder.getInstance().getWorkInfo(this.photoCropId);
        if (workInfo != null && (workInfo.getStatus() == MultiplePhotosWorkManager.CropWorkInfo.Status.PREPARED
                || workInfo.getStatus() == MultiplePhotosWorkManager.CropWorkInfo.Status.PENDING)) {
            this.cropWorkLatch = new CountDownLatch(1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Created once; later resumes reuse the same helper and its recorded visibility.
        if (this.systemUiHelper == null) {
            this.systemUiHelper = new SystemUiHelper(getWindow());
        }
        // switch to fullscreen once, then track the resulting visibility
        if (this.systemUiHelper.visibility == 0) {
            SystemUiHelper helper = this.systemUiHelper;
            // The resulting visibility is recorded so later resumes skip this block while it stays
            // nonzero, and the helper then listens for visibility changes.
            helper.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            helper.window.getDecorView().setSystemUiVisibility(SystemUiHelper.IMMERSIVE_FLAGS);
            helper.visibility = helper.window.getDecorView().getSystemUiVisibility();
            helper.window.getDecorView().setOnSystemUiVisibilityChangeListener(helper);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Cancels the crop work tied to this screen's photoCropId.
        MultiplePhotosWorkManager.InstanceHolder.getInstance().cancelWork(this.photoCropId);
    }

    @Override
    public final int getPageCategory() {
        return 1;
    }

    @Override
    public final int getPageId() {
        // Follows isPhotoMode, so the id can change once a page is shown.
        return isPhotoMode() ? 63 : 29;
    }

    public final String getSubPageUrl() {
        // Assumes every page is a RecyclerFragment; before any page is shown, the fixed unknown
        // URI is returned.
        if (this.currentFragment != null) {
            return ((RecyclerFragment) this.currentFragment).getPageUri();
        }
        return "ks://preview/unknown";
    }

    /**
     * EventBus delivers this on the main thread, so the fragment and latch changes happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MultiplePhotosWorkManager.CropPhotoWorkEvent cropPhotoWorkEvent) {
        // Only events for this screen's crop work, matched by createdTime against photoCropId, are
        // handled.
        if (cropPhotoWorkEvent.workInfo.createdTime == this.photoCropId) {
            switch (cropPhotoWorkEvent.eventType) {
                // Refreshes each cached photo page whose type matches the event, or every photo
                // page when the event has no type.
                case Changed:
                    for (Fragment fragment : this.fragments) {
                        if ((fragment instanceof PhotosEditPreviewV3Fragment) && (cropPhotoWorkEvent.projectType == null || cropPhotoWorkEvent.projectType == ((PhotosEditPreviewV3Fragment) fragment).photoType)) {
                            PhotosEditPreviewV3Fragment photosEditPreviewV3Fragment = (PhotosEditPreviewV3Fragment) fragment;
                            if (photosEditPreviewV3Fragment.previewView != null) {
                                photosEditPreviewV3Fragment.previewView.refresh();
                            }
                            // When an editor manager is present, posts empty events by page type:
                            // no type posts both, ATLAS only the placeholder, and LONGPICTURE only
                            // the marker.
                            if (photosEditPreviewV3Fragment.editorManager != null) {
                                if (photosEditPreviewV3Fragment.photoType == null) {
                                    EventBus.getDefault().post(new PhotosEditPreviewV3Fragment.EmptyMarker());
                                    EventBus.getDefault().post(new PhotosEditPreviewV3Fragment.EmptyPlaceholder());
                                } else if (photosEditPreviewV3Fragment.photoType == MultiplePhotosProject.Type.ATLAS) {
                                    EventBus.getDefault().post(new PhotosEditPreviewV3Fragment.EmptyPlaceholder());
                                } else if (photosEditPreviewV3Fragment.photoType == MultiplePhotosProject.Type.LONGPICTURE) {
                                    EventBus.getDefault().post(new PhotosEditPreviewV3Fragment.EmptyMarker());
                                }
                            }
                        }
                    }
                    return;
                // Any of these end states releases waiters; a further countDown on a zero count
                // does nothing.
                case Failed:
                case Canceled:
                case Completed:
                    if (this.cropWorkLatch != null) {
                        this.cropWorkLatch.countDown();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Compares against two view ids: the first asks the current page to handle back and
        // ignores its answer, and the second goes through actionClickListener.
        if (view.getId() == 2131494552) {
            if (this.currentFragment instanceof EditPreviewFragment) {
                ((EditPreviewFragment) this.currentFragment).onBackPressed();
            }
        } else if (view.getId() == 2131494553) {
            this.actionClickListener.onClick(view);
        }
    }

    @Override
    public void onBackPressed() {
        // The page gets the back press first; only when it returns false does the default handling
        // run.
        if (this.currentFragment instanceof EditPreviewFragment) {
            if (!((EditPreviewFragment) this.currentFragment).onBackPressed()) {
                super.onBackPressed();
                return;
            }
            return;
        }
        super.onBackPressed();
    }

    @OnClick({2131492962, 2131494542, 2131493703})
    void onTabClicked(TextView textView) {
        // Captured before switching, so the programmatic first click from onCreate, made while no
        // page exists yet, is not logged.
        boolean hasCurrentFragment = this.currentFragment != null;
        PreviewTabInfo previewTabInfo = PreviewTabInfo.VIDEO;
        // Selects the clicked tab and deselects the rest; a view not in mTabViews leaves VIDEO
        // chosen and no tab selected.
        for (int i = 0; i < this.mTabViews.length; i++) {
            if (textView == this.mTabViews[i]) {
                previewTabInfo = PreviewTabInfo.values()[i];
                if (isPhotoMode()) {
                    // The key is remembered only in photo mode, and onCreate reads it back to
                    // reopen this tab.
                    UserPrefs.putString("lastPhotosPageKey", previewTabInfo.mPageKey);
                }
                this.mTabViews[i].setSelected(true);
            } else {
                this.mTabViews[i].setSelected(false);
            }
            // Redraws each tab for its new selected state.
            this.mTabViews[i].invalidate();
        }
        switch (previewTabInfo) {
            case VIDEO:
                showVideoTab();
                if (hasCurrentFragment) {
                    ActionLogger.logClick(textView, "photo_movie");
                    return;
                }
                return;
            case LONGPICTURE:
                // Reuses the cached fragment, then the one found by getSupportFragmentManager().a with the page key. A new
                // fragment is created only if both are null. The true flag is what separates this
                // from the atlas fragment.
                if (this.fragments[PreviewTabInfo.LONGPICTURE.mIndex] == null && (this.fragments[PreviewTabInfo.LONGPICTURE.mIndex] = getSupportFragmentManager().findFragmentByTag(PreviewTabInfo.LONGPICTURE.mPageKey)) == null) {
                    getIntent().getLongExtra("photoCropId", -1L);
                    this.fragments[PreviewTabInfo.LONGPICTURE.mIndex] = PhotosEditPreviewV3Fragment.newInstance(true, this.hasSamePhotos);
                }
                switchFragment(this.fragments[PreviewTabInfo.LONGPICTURE.mIndex], PreviewTabInfo.LONGPICTURE.mPageKey);
                // subPage is set only when log content exists, and the page must be a
                // RecyclerFragment.
                if (GifshowApplication.getLogManager().currentContent != null) {
                    GifshowApplication.getLogManager().currentContent.subPage = ((RecyclerFragment) this.fragments[PreviewTabInfo.LONGPICTURE.mIndex]).getPageUri();
                }
                if (hasCurrentFragment) {
                    ActionLogger.logClick(textView, "long_picture");
                    return;
                }
                return;
            case ATLAS:
                // Unlike the other tabs, atlas logs the click before switching.
                if (hasCurrentFragment) {
                    ActionLogger.logClick(textView, "atlas");
                }
                if (this.fragments[PreviewTabInfo.ATLAS.mIndex] == null && (this.fragments[PreviewTabInfo.ATLAS.mIndex] = getSupportFragmentManager().findFragmentByTag(PreviewTabInfo.ATLAS.mPageKey)) == null) {
                    getIntent().getLongExtra("photoCropId", -1L);
                    this.fragments[PreviewTabInfo.ATLAS.mIndex] = PhotosEditPreviewV3Fragment.newInstance(false, this.hasSamePhotos);
                }
                switchFragment(this.fragments[PreviewTabInfo.ATLAS.mIndex], PreviewTabInfo.ATLAS.mPageKey);
                if (GifshowApplication.getLogManager().currentContent != null) {
                    GifshowApplication.getLogManager().currentContent.subPage = ((RecyclerFragment) this.fragments[PreviewTabInfo.ATLAS.mIndex]).getPageUri();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final String getUrl() {
        // For example, source "edit" appends "/edit" to the base URI, while a null or empty source
        // adds nothing.
        return "ks://editorActivity" + (TextUtils.isEmpty(this.source) ? "" : "/" + this.source);
    }

    @Override
    public void finish() {
        int i = 0;
        // Every cached page that is an EditPreviewFragment releases its resources before it is
        // removed.
        for (Fragment fragment : this.fragments) {
            if (fragment instanceof EditPreviewFragment) {
                ((EditPreviewFragment) fragment).releaseResources();
            }
        }
        try {
            // All cached pages are removed in one transaction; commitAllowingStateLoss avoids the
            // exception a plain commit throws after state is saved.
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment[] fragmentArr = this.fragments;
            int length = fragmentArr.length;
            while (i < length) {
                Fragment fragment = fragmentArr[i];
                if (fragment != null) {
                    transaction = transaction.remove(fragment);
                }
                i++;
            }
            transaction.commitAllowingStateLoss();
        } catch (Throwable th) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(th);
        }
        super.finish();
    }

    public final void showActionBar() {
        // Slides the bar from one bar height above into place over 250 ms. The height is read at
        // call time, so an unmeasured bar gives 0 and no movement.
        ObjectAnimator.ofFloat(this.mActionView, "translationY", new float[]{(float) (-this.mActionView.getHeight()), 0.0f}).setDuration(250).start();
    }

    public final void hideActionBar() {
        // The reverse of showActionBar: slides the bar up by its own height over 250 ms.
        ObjectAnimator.ofFloat(this.mActionView, "translationY", new float[]{0.0f, (float) (-this.mActionView.getHeight())}).setDuration(250).start();
    }

    private void showVideoTab() {
        // Checks the cached slot first, then a fragment the manager already holds under the page
        // key, and creates a new page only if both are empty.
        if (this.fragments[PreviewTabInfo.VIDEO.mIndex] == null && (this.fragments[PreviewTabInfo.VIDEO.mIndex] = getSupportFragmentManager().findFragmentByTag(PreviewTabInfo.VIDEO.mPageKey)) == null) {
            this.fragments[PreviewTabInfo.VIDEO.mIndex] = new VideoEditPreviewV3Fragment();
        }
        switchFragment(this.fragments[PreviewTabInfo.VIDEO.mIndex], PreviewTabInfo.VIDEO.mPageKey);
        if (GifshowApplication.getLogManager().currentContent != null) {
            GifshowApplication.getLogManager().currentContent.subPage = ((RecyclerFragment) this.fragments[PreviewTabInfo.VIDEO.mIndex]).getPageUri();
        }
    }

    /**
     * Does nothing for the fragment already shown. A fragment with isAdded() true is shown again,
     * otherwise it is added under tag, and the previous fragment is hidden. currentFragment
     * changes only if the transaction did not throw.
     */
    private void switchFragment(Fragment fragment, String tag) {
        Fragment current = this.currentFragment;
        try {
            if (current != fragment) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // On the first switch there is nothing to hide.
                if (this.currentFragment == null) {
                    if (!fragment.isAdded()) {
                        // commitAllowingStateLoss lets a switch go through even after the activity
                        // state has been saved.
                        transaction.add(R.id.editor_fragment_container, fragment, tag).commitAllowingStateLoss();
                    } else {
                        transaction.show(fragment).commitAllowingStateLoss();
                    }
                } else if (!fragment.isAdded()) {
                    transaction.hide(this.currentFragment).add(R.id.editor_fragment_container, fragment, tag).commitAllowingStateLoss();
                } else {
                    transaction.hide(this.currentFragment).show(fragment).commitAllowingStateLoss();
                }
                this.currentFragment = fragment;
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public final Bitmap getPreviewBitmap() {
        // Null unless the current page is an EditPreviewFragment.
        return this.currentFragment instanceof EditPreviewFragment ? ((EditPreviewFragment) this.currentFragment).getCoverBitmap() : null;
    }

    @Override
    public final boolean isPhotoMode() {
        // Once a page is shown, the page decides; before that, only a source of "photo" counts.
        if (this.currentFragment instanceof EditPreviewFragment) {
            return ((EditPreviewFragment) this.currentFragment).isPhotoProject();
        }
        return "photo".equals(this.source);
    }

    /**
     * Uses a fixed serialVersionUID, so changing it makes earlier serialized instances unreadable.
     * Only mSourcePath is set by the constructor; the other fields stay zero until assigned.
     */
    public static class SourceVideoInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int mRotationDegree;
        public double mSourceDuration;
        public long mSourceFileLength;
        public int mSourceVideoHeight;
        public int mSourceVideoWidth;
        public final String mSourcePath;

        public SourceVideoInfo(String mSourcePath) {
            this.mSourcePath = mSourcePath;
        }
    }

    public final class LayoutSyncKey {}

    /**
     * Passed to EditorSDKSoLoader.setHandler at the start of onCreate.
     */
    private static final class SoLoaderHandler implements EditorSDKSoLoader.Handler {
        @Override
        public final void loadLibrary(String libraryName) {
            NativeLibraryLoader.load(libraryName);
        }
    }

    /**
     * The contract the activity needs from each page: next, back, cover bitmap, photo check and
     * cleanup.
     */
    public interface EditPreviewFragment extends MagicEmojiCallbackHost {
        /**
         * Called before fillEditParams on each next click.
         */
        void onNextClicked();

        void fillEditParams(EditPackage editPackage);

        /**
         * Called from finish for each cached page.
         */
        void releaseResources();

        Bitmap getCoverBitmap();

        /**
         * Drives isPhotoMode, and with it getPageId, once the page is current.
         */
        boolean isPhotoProject();

        /** true when the page took the back press itself. */
        boolean onBackPressed();
    }

    /**
     * mIndex must match the tab's position in mTabViews and fragments and also its declaration
     * order, since onTabClicked indexes values() by position. mViewId equals the binding's view id
     * for the tab.
     */
    public enum PreviewTabInfo {
        ATLAS(2131495064, 0, "atlas"),
        VIDEO(2131495063, 1, "video"),
        LONGPICTURE(2131495065, 2, "longpicture");

        int mViewId;
        int mIndex;
        String mPageKey;

        PreviewTabInfo(int mViewId, int mIndex, String mPageKey) {
            this.mViewId = mViewId;
            this.mIndex = mIndex;
            this.mPageKey = mPageKey;
        }

        /**
         * Matches on mPageKey; a null, empty or unknown key gives VIDEO.
         */
        public static PreviewTabInfo fromPageKey(String pageKey) {
            for (PreviewTabInfo info : values()) {
                if (info.mPageKey.equals(pageKey)) {
                    return info;
                }
            }
            return VIDEO;
        }

        /**
         * Matches on mViewId; an unknown id gives VIDEO.
         */
        public static PreviewTabInfo fromViewIndex(int viewId) {
            for (PreviewTabInfo info : values()) {
                if (info.mViewId == viewId) {
                    return info;
                }
            }
            return VIDEO;
        }
    }
}
