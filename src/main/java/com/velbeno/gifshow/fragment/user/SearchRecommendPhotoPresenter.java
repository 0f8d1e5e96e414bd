/*
 * Shows up to three of a recommended user's representative works as equal square thumbnails in a
 * list row, and opens one when it is tapped. onInit binds the three image views, sizes them from
 * the screen width and registers on the default EventBus, and onDestroy unregisters. onBind gives
 * each view the work at its own index and hides views that have no work. PhotoEvent posts copy a
 * user's extra info and a photo's ext params into the bound model's works, so later clicks see
 * that data. A click starts live playback or the detail page, sends a client log and, when both
 * reporters were given, a status report.
 */
package com.velbeno.gifshow.fragment.user;

import com.kwai.mercury.R;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.kuaishou.client.log.event.nano.ClientEvent;
import com.kuaishou.client.log.content.packages.nano.ClientContent.ClientPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ElementPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.log.LogSession;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.RecommendUser;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.image.ImageCallerContext;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.ImageSource;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.PhotoImageSize;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.live.LivePlugin;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.ranking.PositionFinder;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchRecommendPhotoPresenter extends RecyclerPresenter<RecommendUser> {

    /**
     * Either argument may be null; the click handler then skips the status report but still sends
     * the client log.
     */
    public SearchRecommendPhotoPresenter(StatusReporter recommendReporter, PositionFinder recommendHelper) {
        this.statLogger = recommendReporter;
        this.statHelper = recommendHelper;
    }

    @BindView(R.id.photo1)
    KwaiImageView mPhoto1View;
    @BindView(R.id.photo2)
    KwaiImageView mPhoto2View;
    @BindView(R.id.photo3)
    KwaiImageView mPhoto3View;
    /**
     * Side length in pixels shared by all three thumbnails and computed once in onInit. It is also
     * the animation start position and the default height for the detail page.
     */
    private int photoWidth;
    private StatusReporter statLogger;
    private PositionFinder statHelper;

    @Override
    protected final void onBind(RecommendUser recommendUser, Object callerContext) {
        // A null model leaves the views as the previous bind set them.
        if (recommendUser != null) {
            // Indexes 0, 1 and 2 map to the three views, so a user with two works shows the first
            // two and hides the third.
            bindPhoto(mPhoto1View, recommendUser, 0);
            bindPhoto(mPhoto2View, recommendUser, 1);
            bindPhoto(mPhoto3View, recommendUser, 2);
        }
    }

    @Override
    protected final void onInit() {
        super.onInit();
        // Binding must come before setPhotoSize, which reads the bound views' layout params.
        ButterKnife.bind(this, this.rootView);
        int view_width = getResources().getDimensionPixelSize(2131231180);
        int image_width = getResources().getDimensionPixelSize(2131231073);
        // Both dimensions are taken from the screen width, the second one twice, and the rest is
        // split three ways and truncated. For example, a 1080 px screen with 30 and 15 px gives
        // (1080 - 60) / 3 = 340 px.
        photoWidth = (int) ((ViewUtils.getScreenWidth(rootView.getContext()) - (view_width + 2 * image_width)) / 3d);
        setPhotoSize(mPhoto1View);
        setPhotoSize(mPhoto2View);
        setPhotoSize(mPhoto3View);
        // The check stops a second registration, which EventBus rejects with an exception, if
        // onInit runs again on the same presenter.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onInit, so the bus stops holding this presenter.
        EventBus.getDefault().unregister(this);
    }

    private void setPhotoSize(View photoView) {
        // Width and height get the same value, which makes each thumbnail square.
        photoView.getLayoutParams().width = photoWidth;
        photoView.getLayoutParams().height = photoWidth;
    }

    /**
     * Delivered on the main thread, the same thread that binds the works.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoEvent photoEvent) {
        if (photoEvent != null && photoEvent.photo != null && this.model != null
                && this.model.mRepresentativeWorks != null) {
            for (int index = 0; index < this.model.mRepresentativeWorks.size(); index++) {
                Photo photo = getWorkAt(this.model.mRepresentativeWorks, index);
                // Works are matched twice. Author equality copies the event's extra info onto
                // every work by that user, and photo equality copies ext params onto that one
                // work. Only the data changes; the views are not rebound.
                if (photoEvent.photo.meta.user.equals(photo.meta.user)) {
                    photo.meta.user.extraInfo = photoEvent.photo.meta.user.extraInfo;
                }
                if (photoEvent.photo.equals(photo)) {
                    photo.meta.extParams = photoEvent.photo.meta.extParams;
                }
            }
        }
    }

    private void bindPhoto(final KwaiImageView photoView, RecommendUser recommendUser, final int viewIdx) {
        // A null list or an index past the end gives null, which hides this view.
        final Photo photo = getWorkAt(recommendUser.mRepresentativeWorks, viewIdx);
        if (photo == null) {
            photoView.setVisibility(View.GONE);
        } else {
            photoView.setVisibility(View.VISIBLE);
            ImageCallerContext.Builder configBuilder = new ImageCallerContext.Builder();
            configBuilder.source = ImageSource.FEED_COVER;
            configBuilder.cacheKey = photo.getCacheKey();
            configBuilder.photoId = photo.getTitle();
            // The built context goes to the drawee controller as its caller context, carrying the
            // feed-cover source, cache key and title.
            ImageCallerContext requestConfig = configBuilder.setPhoto(photo).build();
            ImageRequest[] requests = ImageRequestFactory.buildPhotoRequests(photo, PhotoImageSize.SMALL);
            photoView.setPlaceHolderImage(new ColorDrawable(photo.placeholderColor));
            // Fresco tries the requests in order and shows the first one that is available.
            // Passing the old controller lets the recycled view reuse it. With no requests the
            // controller is set to null.
            photoView.setController(requests.length > 0 ? Fresco.newDraweeControllerBuilder().setCallerContext(requestConfig).setOldController(photoView.getController()).setFirstAvailableImageRequests(requests).build() : null);
        }
        // The listener is set again on every bind, replacing the one from the view's previous
        // model.
        photoView.setOnClickListener(new ActionBarClickListener() {
            @Override
            public final void doClick(View v) {
                // Live streams go to the live plugin with request code 1025; all other works open
                // the detail page.
                if (photo.isLiveStream()) {
                    PluginLoader.getPlugin(LivePlugin.class).startLivePlayActivityForResult(getActivity(), photo, null, 1025, getFragment().getPageSource());
                } else {
                    // The height keeps the work's aspect ratio at thumbnail width. A 720x1280 work
                    // with photoWidth 340 gives 1280 * 340 / 720 = 604 after integer division. An
                    // unknown size falls back to a square.
                    int photoHeight = photoWidth;
                    if (photo.getWidth() > 0 && photo.getHeight() > 0) {
                        photoHeight = photo.getHeight() * photoWidth / photo.getWidth();
                    }
                    PhotoDetailActivity.DetailArgs params = new PhotoDetailActivity.DetailArgs(getActivity(), photo);
                    params.sourceView = photoView;
                    params.animStartY = photoWidth;
                    params.animSize = photoHeight;
                    PhotoDetailActivity.startForResult(params);
                }

                //log
                ElementPackage elementPackage = new ElementPackage();
                elementPackage.name = StringUtils.encode(elementPackage.name);
                elementPackage.timestamp = Long.valueOf(photo.timestamp);
                elementPackage.type = 1;
                elementPackage.photoId = photo.getTitle();
                elementPackage.infoId = Long.toString(photo.meta.llsid);
                elementPackage.index = viewIdx;
                ClientEvent clientEvent = new ClientEvent();
                clientEvent.content = "search_photo_click";
                clientEvent.type = 1;
                clientEvent.actionId = 805;
                ClientPackage clientPackage = new ClientPackage();
                clientPackage.elementPackage = elementPackage;
                // The client log is sent on every click, before the optional status report.
                LogSession.ClientLogEvent logEvent = new LogSession.ClientLogEvent(1, clientEvent.actionId);
                logEvent.clientEvent = clientEvent;
                logEvent.contentPackage = clientPackage;
                GifshowApplication.getLogManager().log(logEvent);

                if (statLogger == null || statHelper == null) {
                    return;
                }
                // Reports type 7 at the position the helper finds for the user. The work's title
                // and its 1-based slot, 1 to 3, go in as extras.
                StatusReporter.StatusRequest photoEvent = new StatusReporter.StatusRequest(7, statHelper.findPosition(model.mUser));
                photoEvent.title = model.mUser.getId();
                photoEvent = photoEvent.withExtra(photo.getTitle(), viewIdx + 1);
                statLogger.report(photoEvent);
            }
        });
    }

    /**
     * Returns null instead of throwing when the list is null or too short.
     */
    private static Photo getWorkAt(List<Photo> recommendUser, int viewIndex) {
        if (recommendUser == null || recommendUser.size() <= viewIndex) {
            return null;
        } else {
            return recommendUser.get(viewIndex);
        }
    }
}
