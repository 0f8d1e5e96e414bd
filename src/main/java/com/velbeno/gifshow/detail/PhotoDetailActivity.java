/*
 * Opens and runs the detail page for one work. The static starters pack a Parcelable DetailArgs
 * into an Intent under "PHOTO". For a video with no cached feed list, they first register a
 * DetailPageList keyed by the work's title. onCreate reads the args through loadParams, preferring
 * the intent and then the saved state. When no work is included, it fetches one by the id in the
 * intent's URI. Otherwise initFragment picks and attaches the content fragment. EventBus is
 * registered in onCreate and unregistered in onDestroy, which also releases the lazily made page
 * list and player.
 */
package com.velbeno.gifshow.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.share.ShareTarget;
import com.velbeno.gifshow.detail.event.DetailEvent;
import com.velbeno.gifshow.detail.fragment.PhotoDetailFragment2;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.detail.fragment.LongPhotoDetailFragment;
import com.velbeno.gifshow.detail.fragment.PhotoDetailFragment;
import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.PhotoExtraInfo;
import com.velbeno.gifshow.entity.PhotoType;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.entity.TagResponse;
import com.velbeno.gifshow.log.ActionLogger;
import com.velbeno.gifshow.log.PhotoDetailLogger;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.util.ActivityTracker;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.UserPrefs;
import com.velbeno.gifshow.widget.guide.GuideVisibilityEvent;
import com.velbeno.gifshow.widget.guide.QuickExitGuideEvent;
import com.velbeno.networking.cache.PageListCache;
import com.velbeno.gifshow.model.response.PhotoResponse;
import com.velbeno.networking.request.callback.ModelDataMapper;
import com.velbeno.utility.Log;
import com.velbeno.utility.ViewUtils;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.view.WindowManager;

public class PhotoDetailActivity extends GifshowActivity {
    /**
     * Static, so it is shared by every detail page in the process: once onResume shows the detail
     * toast it stays true until resetToastFlag is called.
     */
    private static boolean toastShown;

    /**
     * Default content; initFragment may swap it for PhotoDetailFragment2, LongPhotoDetailFragment
     * or ListPhotosFragment.
     */
    public Fragment contentFragment = new PhotoDetailFragment();
    /**
     * Set by initFragment; onDestroy compares it with the current time to spot exits within 3000
     * ms, and while it is still 0 no exit counts as quick.
     */
    private long enterTime;
    /**
     * Comes from the list a starter registered, or is made fresh; released in onDestroy.
     */
    DetailPageList detailHelper;
    ProgressBar progressBar;
    private String fromTag;
    public DetailArgs photoParams;
    private String photoId;
    PhotoPlayerController playerController;

    /**
     * writeToParcel skips the fields marked transient, so a copy read back from a Parcel
     * (delivered intent or saved state) has null preInfo, sourceView, hostActivity, sharePlatform
     * and comments, and zero animStartY and animSize.
     */
    public static final class DetailArgs implements Parcelable {
        public static final Creator<DetailArgs> CREATOR = new Creator() {
            public final Object createFromParcel(Parcel parcel) {
                return new DetailArgs(parcel);
            }

            public final Object[] newArray(int i) {
                return new DetailArgs[i];
            }
        };
        /**
         * onDestroy compares it with 16, 8 and 9 to count quick exits.
         */
        public int source = 0;
        public int subSource = 0;
        public int position;
        public boolean autoPlay;
        public Photo photo;
        public PhotoExtraInfo extraInfo;
        public TagResponse tagResponse;
        public transient QPreInfo preInfo;
        public transient int animStartY;
        public transient int animSize;
        public float pivotX;
        public float pivotY;
        public transient View sourceView;
        public Serializable extraData;
        public transient GifshowActivity hostActivity;
        public String page;
        public String subPage;
        public int shareType;
        public transient SharePlatform sharePlatform;
        public transient Comment pendingComment;
        public transient Comment commentTarget;
        public boolean openCommentInput;
        public boolean showComments;
        public boolean fromProfile;
        public boolean fromPreInfo;
        /**
         * Only the default for newly built args; the Parcel constructor overwrites it with the
         * stored byte.
         */
        public boolean enableSlide = true;
        public int enterType;
        public int cardType;
        public int fragmentHashCode;

        /**
         * page and subPage are copied from the host when it is non-null; loadParams passes a null
         * photo to get empty args.
         */
        public DetailArgs(GifshowActivity hostActivity, Photo photo) {
            this.hostActivity = hostActivity;
            this.photo = photo;
            if (hostActivity != null) {
                this.page = hostActivity.getPageName();
                this.subPage = hostActivity.getSubPageName();
            }
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, so a field added to one
         * must go at the same position in the other.
         */
        protected DetailArgs(Parcel parcel) {
            this.photo = (Photo) parcel.readParcelable(Photo.class.getClassLoader());
            this.extraInfo = (PhotoExtraInfo) parcel.readParcelable(PhotoExtraInfo.class.getClassLoader());
            this.autoPlay = parcel.readByte() != (byte) 0;
            this.tagResponse = (TagResponse) parcel.readParcelable(TagResponse.class.getClassLoader());
            this.source = parcel.readInt();
            this.subSource = parcel.readInt();
            this.position = parcel.readInt();
            this.pivotX = parcel.readFloat();
            this.pivotY = parcel.readFloat();
            this.extraData = parcel.readSerializable();
            this.page = parcel.readString();
            this.subPage = parcel.readString();
            this.shareType = parcel.readInt();
            this.openCommentInput = parcel.readByte() != (byte) 0;
            this.showComments = parcel.readByte() != (byte) 0;
            this.fromProfile = parcel.readByte() != (byte) 0;
            this.fromPreInfo = parcel.readByte() != (byte) 0;
            this.enableSlide = parcel.readByte() != (byte) 0;
            this.enterType = parcel.readInt();
            this.cardType = parcel.readInt();
            this.fragmentHashCode = parcel.readInt();
        }

        public final int describeContents() {
            return 0;
        }

        public final void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(this.photo, i);
            parcel.writeParcelable(this.extraInfo, i);
            parcel.writeByte((byte) (this.autoPlay ? 1 : 0));
            parcel.writeParcelable(this.tagResponse, i);
            parcel.writeInt(this.source);
            parcel.writeInt(this.subSource);
            parcel.writeInt(this.position);
            parcel.writeFloat(this.pivotX);
            parcel.writeFloat(this.pivotY);
            parcel.writeSerializable(this.extraData);
            parcel.writeString(this.page);
            parcel.writeString(this.subPage);
            parcel.writeInt(this.shareType);
            parcel.writeByte((byte) (this.openCommentInput ? 1 : 0));
            parcel.writeByte((byte) (this.showComments ? 1 : 0));
            parcel.writeByte((byte) (this.fromProfile ? 1 : 0));
            parcel.writeByte((byte) (this.fromPreInfo ? 1 : 0));
            parcel.writeByte((byte) (this.enableSlide ? 1 : 0));
            parcel.writeInt(this.enterType);
            parcel.writeInt(this.cardType);
            parcel.writeInt(this.fragmentHashCode);
        }

        public final String getPage() {
            return this.page;
        }

        public final String getSubPage() {
            return this.subPage;
        }

        /**
         * Decimal text of the int, for example source 16 gives "16".
         */
        public final String getSource() {
            return String.valueOf(this.source);
        }

        /**
         * These three return null whenever preInfo is absent, as in any copy read back from a
         * Parcel.
         */
        public final String getPrePhotoId() {
            return this.preInfo == null ? null : this.preInfo.mPrePhotoId;
        }

        public final String getPreUserId() {
            return this.preInfo == null ? null : this.preInfo.mPreUserId;
        }

        public final String getExpTag() {
            return this.preInfo == null ? null : this.preInfo.mPreExpTag;
        }

        /**
         * Needs non-null hostActivity and photo. The data URI is the title joined with one empty
         * string, so it is just the title. The exp tag goes in its own extra because preInfo is
         * not parceled.
         */
        public final Intent buildIntent() {
            Intent intent = new Intent(this.hostActivity, PhotoDetailActivity.class);
            intent.setData(Uri.parse(StringUtils.join(new String[]{"", this.photo.getTitle()}, "")));
            intent.putExtra("PHOTO", this);
            if (!(this.preInfo == null || this.preInfo.mPreExpTag == null)) {
                intent.putExtra("arg_photo_exp_tag", this.preInfo.mPreExpTag);
            }
            return intent;
        }
    }

    /**
     * Builds the page URL from user id, title, numeric type and exp tag, in that order. A null
     * photo gives only the bare prefix.
     */
    public static String buildPhotoUrl(Photo photo) {
        return photo == null ? "ks://photo" : String.format(Locale.US, "ks://photo/%s/%s/%d/%s", new Object[]{photo.getUserId(), photo.getTitle(), Integer.valueOf(photo.type), photo.meta.expTag});
    }

    /**
     * Starts the page without waiting for a result. The "From" extra later becomes fromTag in
     * loadParams and is handed to the fragment.
     */
    public static void startWithFrom(DetailArgs photoDetailParams, String from) {
        Log.d("PhotoDetailActivity", "startActivity call at:" + System.currentTimeMillis());
        // A video whose extraData is missing or not in PageListCache gets a one-item
        // DetailPageList keyed by title; onCreate finds it again through DetailPageList.get.
        if ((photoDetailParams.photo.type == PhotoType.VIEDO.toInt()) && (photoDetailParams.extraData == null || PageListCache.get(photoDetailParams.extraData) == null)) {
            DetailPageList.put(photoDetailParams.photo.getTitle(), new DetailPageList(photoDetailParams.photo));
        }
        Intent intent = photoDetailParams.buildIntent();
        intent.putExtra("From", from);
        photoDetailParams.hostActivity.startActivity(intent);
    }

    /**
     * Uses request code 1025. With a sourceView, the page scales up from that view; otherwise it
     * opens with the default transition.
     */
    public static void startForResult(DetailArgs photoDetailParams) {
        if ((photoDetailParams.photo.type == PhotoType.VIEDO.toInt()) && (photoDetailParams.extraData == null || PageListCache.get(photoDetailParams.extraData) == null)) {
            DetailPageList.put(photoDetailParams.photo.getTitle(), new DetailPageList(photoDetailParams.photo));
        }
        Log.d("PhotoDetailActivity", "startActivityForResult call at:" + System.currentTimeMillis());
        if (photoDetailParams.sourceView != null) {
            int width = photoDetailParams.sourceView.getWidth();
            int height = photoDetailParams.sourceView.getHeight();
            int screenWidth = ViewUtils.getScreenWidth(GifshowApplication.getAppContext());
            int screenHeight = ViewUtils.getScreenHeight(GifshowApplication.getAppContext());
            int[] location = new int[2];
            photoDetailParams.sourceView.getLocationOnScreen(location);
            // Center of the source view relative to the screen, used as the scale pivot
            photoDetailParams.pivotX = ((((float) (width / 2)) + ((float) location[0])) * 1.0f) / ((float) screenWidth);
            photoDetailParams.pivotY = ((((float) (height / 2)) + ((float) location[1])) * 1.0f) / ((float) screenHeight);
            // Scales a dimension resource by the share of screen width the source view covers.
            // Example: a 540-px view on a 1080-px screen with a 40-px dimension gives 20, which
            // moves the start 20 px left and widens it by 20.
            int dimensionPixelSize = (int) ((((float) photoDetailParams.sourceView.getWidth()) * 1.0f) / ((float) ViewUtils.getScreenWidth(GifshowApplication.getAppContext())) * ((float) photoDetailParams.hostActivity.getResources().getDimensionPixelSize(2131231122)));
            android.support.v4.app.ActivityOptionsCompat options = android.support.v4.app.ActivityOptionsCompat.makeScaleUpAnimation(photoDetailParams.sourceView, -dimensionPixelSize, photoDetailParams.animStartY, photoDetailParams.animSize + dimensionPixelSize, height);
            // If the animated start throws, the same intent and request code are sent without
            // options, so the page still opens.
            try {
                ActivityCompat.startActivityForResult(photoDetailParams.hostActivity, photoDetailParams.buildIntent(), 1025, options.toBundle());
                return;
            } catch (Throwable th) {
                photoDetailParams.hostActivity.startActivityForResult(photoDetailParams.buildIntent(), 1025);
                return;
            }
        }
        photoDetailParams.hostActivity.startActivityForResult(photoDetailParams.buildIntent(), 1025);
    }

    /**
     * Takes the logger from a BaseDetailFragment; any other content is cast to ListPhotosFragment.
     */
    public final PhotoDetailLogger getLogger() {
        if (this.contentFragment instanceof BaseDetailFragment) {
            return ((BaseDetailFragment) this.contentFragment).getLogger();
        }
        return ((ListPhotosFragment) this.contentFragment).logger;
    }

    protected void onCreate(Bundle bundle) {
        Log.d("PhotoDetailActivity", "onCreate call at:" + System.currentTimeMillis());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(bundle);
        setContentView(2131689505);
        this.progressBar = (ProgressBar) findViewById(2131494536);
        // When loadParams fails it returns false and the page finishes at once.
        if (loadParams(bundle)) {
            if (this.photoParams.photo == null) {
                // With no work and no last path segment there is nothing to load, so the page
                // closes.
                if (getIntent().getData() == null || TextUtils.isEmpty(getIntent().getData().getLastPathSegment())) {
                    finish();
                } else {
                    // For http or https links the photoId query parameter wins; otherwise, or when
                    // it is absent, the last path segment is the id.
                    if (getIntent().getScheme().equals("http") || getIntent().getScheme().equals("https")) {
                        this.photoId = getIntent().getData().getQueryParameter("photoId");
                    }
                    if (this.photoId == null) {
                        this.photoId = getIntent().getData().getLastPathSegment();
                    }
                    // The spinner stays until the response arrives; the error handler hides it.
                    // bindToLifecycle ties the request to this activity's lifecycle.
                    this.progressBar.setVisibility(View.VISIBLE);
                    GifshowApplication.getApiService().getPhotoInfos(this.photoId).compose(this.bindToLifecycle()).map(new ModelDataMapper<PhotoResponse>()).subscribe(new PhotoInfoConsumer(this), new Consumer<Throwable>() {
                        @Override
                        public final void accept(Throwable th) {
                            PhotoDetailActivity.this.progressBar.setVisibility(View.GONE);
                            ErrorHandler.handleError(PhotoDetailActivity.this, th);
                        }
                    });
                }
            } else {
                // The title serves as the id here and as the key for DetailPageList.
                this.photoId = this.photoParams.photo.getTitle();
                if (this.photoParams.extraData == null || PageListCache.get(this.photoParams.extraData) == null) {
                    this.detailHelper = DetailPageList.get(this.photoParams.photo.getTitle());
                    if (this.detailHelper == null) {
                        this.detailHelper = new DetailPageList(this.photoParams.photo);
                    }
                }
                initFragment();
            }
            EventBus.getDefault().register(this);
            if (this.photoId != null) {
                final String photoId = this.photoId;
                // Throttles the check with the static timestamp defaultSkipInterval. Example: with
                // an interval of 60000 and a check 30 s ago, no request is sent. The timestamp is
                // updated before the request, so a failed check also starts the wait.
                if (System.currentTimeMillis() - PhotoFilterConfig.defaultSkipInterval >= PhotoFilterConfig.skipShieldingInterval) {
                    PhotoFilterConfig.defaultSkipInterval = System.currentTimeMillis();
                    GifshowApplication.getApiService().checkPhoto(photoId).compose(this.bindToLifecycle()).map(new ModelDataMapper<PhotoFilterResponse>()).subscribe(SkipIntervalConsumer.instance, new KwaiErrorConsumer(this, photoId));
                }
            }
            ActivityTracker.track(this);
            return;
        }
        finish();
    }

    /**
     * Hides the keyboard and plays exit transitions from the intent extras, falling back to
     * defaults. It then tells the activity monitor, and starts the home screen when this page was
     * the task root.
     */
    public void finish() {
        ViewUtils.hideSoftInput(this);
        super.finish();
        overridePendingTransition(getIntent().getIntExtra("finish_enter_page_animation", 0), getIntent().getIntExtra("finish_exit_page_animation", 2130837542));
        GifshowApplication.getActivityMonitor().onActivityFinish(this);
        if (shouldStartHomeOnFinish()) {
            NewHomeActivity.start(this);
            overridePendingTransition(2130837521, 2130837522);
        }
    }

    /** A detail page that is its task's root (opened from a link or a notification) goes back home. */
    private boolean shouldStartHomeOnFinish() {
        return isTaskRoot();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Counts quick exits from these sources and posts the guide events once the count reaches 3
        if (!(this.photoParams.photo == null || System.currentTimeMillis() - this.enterTime >= 3000 || (this.photoParams.source != 16 && this.photoParams.source != 8 && this.photoParams.source != 9))) {
            int quickExitCount = UserPrefs.getQuickExitCount() + 1;
            UserPrefs.setQuickExitCount(quickExitCount);
            if (quickExitCount >= 3 && !UserPrefs.isQuickExitGuideShown()) {
                UserPrefs.setQuickExitGuideShown();
                // The guide receives the position minus one, next to the source and the title.
                EventBus.getDefault().post(new QuickExitGuideEvent(this.photoParams.source, this.photoParams.position - 1, this.photoParams.photo.getTitle()));
                EventBus.getDefault().post(new GuideVisibilityEvent(true, this.photoParams.photo.getTitle()));
            }
        }
        if (this.detailHelper != null) {
            this.detailHelper.release();
        }
        if (this.playerController != null) {
            this.playerController.release();
        }
        EventBus.getDefault().unregister(this);
    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // loadParams reads this copy only when the intent has no "PHOTO" extra.
        bundle.putParcelable("PHOTO", this.photoParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareTarget event) {
        // Closes the page once a share target has feed or story enabled.
        if (event.feedEnabled || event.storyEnabled) {
            finish();
        }
    }

    /**
     * Must run with photoParams loaded; with no work it finishes instead.
     */
    final void initFragment() {
        if (this.photoParams.photo == null) {
            finish();
            return;
        }
        this.enterTime = System.currentTimeMillis();
        // A video opened without a feed's list slides through its own list of one work.
        if (this.photoParams.photo.type == PhotoType.VIEDO.toInt() && (this.photoParams.extraData == null || PageListCache.get(this.photoParams.extraData) == null)) {
            PageListCache.put(this.photoParams.extraData = this.photoId, getDetailHelper());
        }
        // For a video the key was just stored, so it normally lands in the ListPhotosFragment
        // branch. Other works pick a fragment by author type, keeping PhotoDetailFragment when
        // neither type matches.
        if (this.photoParams.extraData == null || PageListCache.get(this.photoParams.extraData) == null) {
            if (Photo.isAuthorTypeOne(this.photoParams.photo)) {
                this.contentFragment = new PhotoDetailFragment2();
            } else if (Photo.isAuthorTypeTwo(this.photoParams.photo)) {
                this.contentFragment = new LongPhotoDetailFragment();
            }
        } else {
            this.contentFragment = new ListPhotosFragment();
        }
        // Only single-work fragments may get the detail theme, and it is set before the fragment
        // is committed.
        if (!(this.contentFragment instanceof ListPhotosFragment)) {
            if (this.photoParams.photo.needsDetailTheme()) {
                setTheme(2131362052);
            }
        }
        // The fragment gets the same "PHOTO" and "From" keys. commitAllowingStateLoss lets this
        // run even after state is saved, and any exception is reported rather than crashing the
        // page.
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("PHOTO", this.photoParams);
            bundle.putString("From", this.fromTag);
            this.contentFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(2131492930, this.contentFragment).commitAllowingStateLoss();
        } catch (Exception e) {
            Bugly.postCatchedException(e);
        }
    }

    @Override
    public final int getPageType() {
        // Takes the page type from the content fragment when it has one, else falls back to the
        // activity's own.
        if (this.contentFragment instanceof BaseFragment) {
            return ((BaseFragment) this.contentFragment).getPageType();
        }
        if (this.contentFragment instanceof BaseRecyclerFragment) {
            return ((BaseRecyclerFragment) this.contentFragment).getPageType();
        }
        return super.getPageType();
    }

    /**
     * The intent extra wins over the saved bundle. When neither has args, a null-photo DetailArgs
     * sends onCreate down the URI path. A parse failure shows a toast, logs the error, sets empty
     * args and returns false.
     */
    private boolean loadParams(Bundle bundle) {
        try {
            if (getIntent().hasExtra("PHOTO")) {
                this.photoParams = (DetailArgs) getIntent().getParcelableExtra("PHOTO");
            } else {
                if (bundle != null) {
                    this.photoParams = (DetailArgs) bundle.getParcelable("PHOTO");
                }
                if (this.photoParams == null) {
                    this.photoParams = new DetailArgs(this, null);
                }
            }
            this.fromTag = getIntent().getStringExtra("From");
            return true;
        } catch (Throwable th) {
            ToastUtil.alertInPendingActivity(null, 2131165554, new Object[0]);
            ActionLogger.logException("parsephoto", th);
            this.photoParams = new DetailArgs(this, null);
            return false;
        }
    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from this page uses these fixed transitions.
        overridePendingTransition(2130837538, 2130837524);
    }

    @Override
    public final String getUrl() {
        return this.photoParams != null ? buildPhotoUrl(this.photoParams.photo) : "ks://photo";
    }

    protected void onResume() {
        super.onResume();
        String toast = UserPrefs.getDetailToast();
        // Shows the stored toast only when it is non-empty, not yet shown in this process, and the
        // work belongs to someone other than the current user.
        if (!TextUtils.isEmpty(toast) && !toastShown && this.photoParams != null && this.photoParams.photo != null && !this.photoParams.photo.getUserId().equals(GifshowApplication.entityInfo.getId())) {
            ToastUtil.info(toast);
            toastShown = true;
        }
    }

    public static void resetToastFlag() {
        toastShown = false;
    }

    /**
     * Made on first use from the current work if onCreate did not already set it.
     */
    public final DetailPageList getDetailHelper() {
        if (this.detailHelper == null) {
            this.detailHelper = new DetailPageList(this.photoParams.photo);
        }
        return this.detailHelper;
    }

    /** The player of the shown work, made on first use and released with the page. */
    public final PhotoPlayerController getPlayerController() {
        if (this.playerController == null) {
            this.playerController = new PhotoPlayerController(this.photoParams.photo);
        }
        return this.playerController;
    }

    /**
     * Lets the long-photo fragment or the list (through DetailEvent 4) react before the default
     * back handling closes the page.
     */
    public void onBackPressed() {
        if (this.contentFragment != null && (this.contentFragment instanceof LongPhotoDetailFragment)) {
            LongPhotoDetailFragment.onBackKeyPressed();
        } else if (this.contentFragment != null && (this.contentFragment instanceof ListPhotosFragment)) {
            EventBus.getDefault().post(new DetailEvent(4));
        }
        super.onBackPressed();
    }
}
