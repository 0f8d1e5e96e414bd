/*
 * Turns the profile's photos into rows of three covers for a sticky-header list: getCount turns
 * the slot total into rows, getRowPhotos maps a row to its three slots, and getRowView inflates a
 * row and hands it to bindRow. bindRow sets each slot's overlays and, only when a slot's photo
 * changed, starts the cover load through loadCover and attaches a click listener. Each cover load
 * reports to PhotoImageListener, which logs a photo's first display, and clicks go to
 * onPhotoClick, which opens live play or photo detail. Header views are collapsed to nothing.
 */
package com.velbeno.gifshow.profile;

import android.content.res.Resources;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPacket;
import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.adapter.ListAdapter2;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.homepage.presenter.CountdownBadgePresenter;
import com.velbeno.gifshow.image.ImageCallerContext;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.ImageSource;
import com.velbeno.gifshow.image.tools.PhotoImageSize;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.PhotoExposureLogger;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.live.LivePlugin;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ExperimentConfigUtil;
import com.velbeno.gifshow.util.ViewHolder;
import com.velbeno.gifshow.widget.ActionBarClickListener;
import com.velbeno.gifshow.widget.SizeAdjustableTextView;
import com.velbeno.utility.UiUtils;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ProfilePhotoAdapter extends ListAdapter2 implements StickyListHeadersAdapter {
    /**
     * Caps header label width at 45dp, converted to pixels once when the class loads, from the
     * application instance.
     */
    private static final int maxTextWidth = UiUtils.dpToPx(GifshowApplication.getInstance(), 45.0f);
    /**
     * Set lazily from the header parent's context in getHeaderView; onPhotoClick dereferences it,
     * so a header must have been built before a cover click is handled.
     */
    GifshowActivity activity;
    final ProfileFragment fragment;

    // Logs the first display of a photo cover once its image has been set.
    private final class PhotoImageListener extends com.facebook.drawee.controller.BaseControllerListener<Object> {
        /**
         * Caller context captured in onSubmit; only ImageCallerContext values are stored, and any
         * other value leaves the previous one.
         */
        ImageCallerContext imageInfo;
        Photo photo;
        /**
         * Slot position from loadCover (row times three plus column), reported as the logged
         * position.
         */
        int position;

        private PhotoImageListener(Photo photo, int i) {
            this.photo = photo;
            this.position = i;
        }

        /**
         * Delegates to the private constructor; the byte argument is ignored.
         */
        PhotoImageListener(Photo photo, int i, byte b) {
            this(photo, i);
        }

        @Override
        public final void onFinalImageSet(String str, Object obj, Animatable animatable) {
            // photo.selected serves as a shown-once flag: it is set before logging, so a photo
            // object logs its show event and exposure only on its first final image, not when a
            // recycled view reloads it.
            if (!this.photo.selected) {
                if (this.photo != null && !this.photo.selected) {
                    this.photo.selected = true;
                    String id = ProfilePhotoAdapter.this.fragment.user.getId();
                    StatPackets.PhotoInfo photoInfo = new StatPackets.PhotoInfo();
                    photoInfo.type = 1;
                    photoInfo.title = this.photo.getTitle();
                    photoInfo.userId = Long.valueOf(this.photo.getUserId());
                    photoInfo.ownerId = this.photo.getUserId();
                    photoInfo.position = this.position;
                    StatPackets.UserInfo userInfo = new StatPackets.UserInfo();
                    userInfo.userId = id;
                    userInfo.type = 1;
                    userInfo.tabId = AppPreferences.getProfileTabId();
                    StatPackets.StatPacket statPacket = new StatPackets.StatPacket();
                    statPacket.photo = photoInfo;
                    statPacket.user = userInfo;
                    ClientEventStat clientEventStat = new ClientEventStat();
                    clientEventStat.type = 14;
                    clientEventStat.name = "profile_photo_show";
                    clientEventStat.id = 804;
                    ClientPacket clientPacket = new ClientPacket();
                    clientPacket.statPacket = statPacket;
                    clientPacket.eventStat = clientEventStat;
                    // Unlike the click log, which goes through logStatPacket, the show event is
                    // wrapped in a ClientPacket and sent with logPacket.
                    GifshowApplication.getLogManager().logPacket(clientPacket);
                }
                // Exposure is recorded in the same first pass, keyed by the photo's cache key.
                PhotoExposureLogger.Holder.get().log(new PhotoExposureLogger.PhotoExposureEvent(this.photo, this.photo.getCacheKey()));
            }
        }

        @Override
        public final void onSubmit(String id, Object callerContext) {
            super.onSubmit(id, callerContext);
            // loadCover sets an ImageCallerContext as the caller context, so this normally stores
            // that object.
            if (callerContext instanceof ImageCallerContext) {
                this.imageInfo = (ImageCallerContext) callerContext;
            }
        }

        @Override
        public final void onFailure(String id, Throwable th) {
            super.onFailure(id, th);
        }
    }

    public ProfilePhotoAdapter(ProfileFragment profileFragment) {
        this.fragment = profileFragment;
    }

    /** True while the photos show as a grid (the profile's layout mode); false for the list. */
    boolean gridMode = true;

    /**
     * Both mode switches only flip gridMode and call notifyDataSetChanged so the list rebuilds its
     * rows.
     */
    public final void showGrid() {
        this.gridMode = true;
        notifyDataSetChanged();
    }

    public final void showList() {
        this.gridMode = false;
        notifyDataSetChanged();
    }

    /** The number of photos held, without the leading prefix slots. */
    public final int getPhotoCount() {
        return this.items.size();
    }

    /** Drops the photos when the page's view goes away. */
    public final void release() {
        clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the first photo of row i by reading stored index i*3 directly; with this class's
     * prefix count of 0 that equals slot 0 of getRowPhotos.
     */
    @Override
    public Object getItem(int i) {
        return getRowFirstPhoto(i);
    }

    // Header views are kept empty and collapsed to zero height.
    @Override
    public final View getHeaderView(int i, View view, ViewGroup viewGroup) {
        // The activity comes from the first parent seen and is not refreshed later.
        if (this.activity == null) {
            this.activity = (GifshowActivity) viewGroup.getContext();
        }
        if (view == null) {
            // Inflating with the parent but without attaching gives the view layout params, which
            // the height reset below relies on.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.profile_photo_row, viewGroup, false);
            // Below API 18 the header background is rounded in code: the eight radii are x/y pairs
            // for top-left, top-right, bottom-right and bottom-left, so only the two left corners
            // get 20dp. The cast assumes a GradientDrawable background.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                float dpToPx = UiUtils.dpToPx(GifshowApplication.getInstance(), 20.0f);
                ((GradientDrawable) view.findViewById(R.id.profile_tabhost_layout).getBackground()).setCornerRadii(new float[]{dpToPx, dpToPx, 0.0f, 0.0f, 0.0f, 0.0f, dpToPx, dpToPx});
            }
            ((SizeAdjustableTextView) view.findViewById(R.id.header_label1)).setMaxWidth(maxTextWidth);
            ((SizeAdjustableTextView) view.findViewById(R.id.header_label2)).setMaxWidth(maxTextWidth);
        }
        // Children are hidden and the height zeroed on every call, recycled views included, so
        // each row's header takes no space.
        ViewGroup row = (ViewGroup) view;
        for (int i2 = 0; i2 < row.getChildCount(); i2++) {
            row.getChildAt(i2).setVisibility(View.GONE);
        }
        view.getLayoutParams().height = 0;
        return view;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return getRowView(i, view, viewGroup);
    }

    View getRowView(int i, View view, ViewGroup viewGroup) {
        // With i below getCount, slot i*3 is always below getTotalCount, so a null first slot past
        // the prefix means the stored item itself was null; the passed-in view, possibly null, is
        // then returned unbound.
        Photo[] rowPhotos = getRowPhotos(i);
        // A row with an empty first slot is logged and returned without binding (a prefix slot is bound empty).
        if (rowPhotos[0] == null && i * 3 >= getPrefixCount()) {
            ErrorLogger.logError("photolistoob", new NullPointerException());
        } else {
            if (view == null) {
                // The layout follows the new-style experiment at inflation time; a recycled view
                // keeps whichever layout it was inflated with.
                view = LayoutInflater.from(viewGroup.getContext()).inflate(ExperimentConfigUtil.isProfileNewStyle() ? R.layout.profile_photo_row_with_likes : R.layout.profile_photo_row_with_desc, viewGroup, false);
            }
            ViewHolder viewHolder = ViewHolder.get(view);
            // bindRow multiplies this row index by three to get each slot's position.
            viewHolder.position = i;
            bindRow(viewHolder, rowPhotos);
        }
        return view;
    }

    // Returns the three photos of a row, null where a slot is out of range.
    final Photo[] getRowPhotos(int i) {
        Photo photo;
        Photo photo2;
        Photo photo3 = null;
        // Slot s = i*3 + k is null when it lies at or past getTotalCount or inside the prefix;
        // otherwise it reads stored item s - getPrefixCount. Example with prefix 0 and 7 photos:
        // row 2 covers slots 6, 7 and 8, giving photo 6 and two nulls.
        if (i * 3 >= getTotalCount() || i * 3 < getPrefixCount()) {
            photo = null;
        } else {
            photo = (Photo) super.getItem((i * 3) - getPrefixCount());
        }
        if (i * 3 + 1 >= getTotalCount() || i * 3 + 1 < getPrefixCount()) {
            photo2 = null;
        } else {
            photo2 = (Photo) super.getItem((i * 3 + 1) - getPrefixCount());
        }
        if (i * 3 + 2 < getTotalCount() && i * 3 + 2 >= getPrefixCount()) {
            photo3 = (Photo) super.getItem((i * 3 + 2) - getPrefixCount());
        }
        return new Photo[]{photo, photo2, photo3};
    }

    final void bindRow(ViewHolder viewHolder, Photo[] rowPhotos) {
        // Each array holds one view kind in column order, so index i in every array belongs to
        // slot i.
        KwaiImageView[] coverViews = new KwaiImageView[]{(KwaiImageView) viewHolder.getView(R.id.profile_logo1), (KwaiImageView) viewHolder.getView(R.id.profile_logo2), (KwaiImageView) viewHolder.getView(R.id.profile_logo3)};
        ImageView[] relationLogos = new ImageView[]{(ImageView) viewHolder.getView(R.id.relation_logo1), (ImageView) viewHolder.getView(R.id.relation_logo2), (ImageView) viewHolder.getView(R.id.relation_logo3)};
        ImageView[] descMasks = new ImageView[]{(ImageView) viewHolder.getView(R.id.desc_mask1), (ImageView) viewHolder.getView(R.id.desc_mask2), (ImageView) viewHolder.getView(R.id.desc_mask3)};
        ImageView[] liveLogos = new ImageView[]{(ImageView) viewHolder.getView(R.id.live_logo1), (ImageView) viewHolder.getView(R.id.live_logo2), (ImageView) viewHolder.getView(R.id.live_logo3)};
        ImageView[] statusLogos = new ImageView[]{(ImageView) viewHolder.getView(R.id.status_logo1), (ImageView) viewHolder.getView(R.id.status_logo2), (ImageView) viewHolder.getView(R.id.status_logo3)};
        ImageView[] stickyTags = new ImageView[]{(ImageView) viewHolder.getView(R.id.sticky_tag1), (ImageView) viewHolder.getView(R.id.sticky_tag2), (ImageView) viewHolder.getView(R.id.sticky_tag3)};
        TextView[] coverDescs = new TextView[]{(TextView) viewHolder.getView(R.id.profile_cover_desc1), (TextView) viewHolder.getView(R.id.profile_cover_desc2), (TextView) viewHolder.getView(R.id.profile_cover_desc3)};
        TextView[] coverDescNumbers = new TextView[]{(TextView) viewHolder.getView(R.id.profile_cover_desc_number1), (TextView) viewHolder.getView(R.id.profile_cover_desc_number2), (TextView) viewHolder.getView(R.id.profile_cover_desc_number3)};
        TextView[] likesTexts = new TextView[]{(TextView) viewHolder.getView(R.id.likes_text1), (TextView) viewHolder.getView(R.id.likes_text2), (TextView) viewHolder.getView(R.id.likes_text3)};
        View[] likesContainers = new View[]{viewHolder.getView(R.id.likes_container1), viewHolder.getView(R.id.likes_container2), viewHolder.getView(R.id.likes_container3)};
        for (int i = 0; i < 3; i++) {
            Photo photo = rowPhotos[i];
            // An empty slot is cleared fully, image tag included, so a photo later bound to this
            // recycled view counts as changed and gets loaded.
            if (photo == null) {
                coverDescs[i].setVisibility(View.GONE);
                relationLogos[i].setVisibility(View.GONE);
                descMasks[i].setVisibility(View.GONE);
                liveLogos[i].setVisibility(View.GONE);
                statusLogos[i].setVisibility(View.GONE);
                stickyTags[i].setVisibility(View.GONE);
                coverViews[i].setImageDrawable(null);
                coverViews[i].setImageResource(0);
                coverViews[i].setTag(null);
                coverViews[i].setTag(R.id.photo_image_info_tag, null);
                coverViews[i].setOnClickListener(null);
                // The likes container is touched only under the new-style flag, matching the
                // layout choice in getRowView.
                if (ExperimentConfigUtil.isProfileNewStyle()) {
                    likesContainers[i].setVisibility(View.GONE);
                }
            } else {
                try {
                    // A countdown badge is drawn by a fresh CountdownBadgePresenter on the desc
                    // mask view and hides the live, status and sticky overlays; otherwise the
                    // sticky tag shows and the mask is hidden.
                    if (rowPhotos[i].hasCountdownBadge()) {
                        CountdownBadgePresenter countdownBadgePresenter = new CountdownBadgePresenter();
                        countdownBadgePresenter.create(descMasks[i]);
                        countdownBadgePresenter.bind(photo, null);
                        statusLogos[i].setVisibility(View.GONE);
                        liveLogos[i].setVisibility(View.GONE);
                        stickyTags[i].setVisibility(View.GONE);
                    } else if (!rowPhotos[i].hasCountdownBadge()) {
                        stickyTags[i].setVisibility(View.VISIBLE);
                        liveLogos[i].setVisibility(View.GONE);
                        descMasks[i].setVisibility(View.GONE);
                        statusLogos[i].setVisibility(View.GONE);
                    }
                    // Category icon order: topic first, then tag; any other category gets the
                    // music icon.
                    if (photo.hasCategory()) {
                        if (Photo.isTopicCategory(photo)) {
                            relationLogos[i].setImageResource(R.drawable.topic_category_icon);
                        } else if (Photo.isTagCategory(photo)) {
                            relationLogos[i].setImageResource(R.drawable.photo_category_igtag_icon);
                        } else {
                            relationLogos[i].setImageResource(R.drawable.photo_category_music_icon);
                        }
                        relationLogos[i].setVisibility(View.VISIBLE);
                    } else {
                        relationLogos[i].setVisibility(View.GONE);
                    }
                    if (ExperimentConfigUtil.isProfileNewStyle()) {
                        likesContainers[i].setVisibility(View.VISIBLE);
                        likesTexts[i].setText(String.valueOf(photo.meta.likeCount));
                    }
                } catch (Resources.NotFoundException e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
                coverDescs[i].setVisibility(View.GONE);
                KwaiImageView kwaiImageView = coverViews[i];
                // The tag is compared by reference, so rebinding the same photo skips the position
                // update, image load, click listener and badge number; these refresh only when the
                // slot's photo changes.
                if (((Photo) kwaiImageView.getTag(R.id.photo_image_info_tag)) != photo) {
                    kwaiImageView.setTag(R.id.photo_image_info_tag, photo);
                    // setDuration stores the slot in meta.position, the photo's list position, as
                    // in PhotoLogPresenter.
                    photo.setDuration((viewHolder.position * 3) + i);
                    // Position example: row 4, slot 2 gives 4*3+2 = 14. This counts prefix slots,
                    // unlike the items index the click log uses.
                    loadCover(kwaiImageView, photo, (viewHolder.position * 3) + i);
                    // The listener captures this slot's photo, so a later rebind with another
                    // photo must replace it, which the tag check above does.
                    coverViews[i].setOnClickListener(new ActionBarClickListener() {
                        @Override
                        public final void doClick(View view) {
                            ProfilePhotoAdapter.this.onPhotoClick(photo, view);
                            ProfileClickLogger.logPhotoClick(photo, ProfilePhotoAdapter.this.fragment.user.getId(), ProfilePhotoAdapter.this.items.indexOf(photo));
                        }
                    });
                    if (photo.meta.hasBadge) {
                        coverDescNumbers[i].setVisibility(View.VISIBLE);
                    } else {
                        coverDescNumbers[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Builds the MIDDLE-size request list and a FEED_COVER caller context whose photo id is the
     * photo's title, and shows the photo's placeholder colour while loading.
     */
    protected final void loadCover(KwaiImageView kwaiImageView, Photo photo, int i) {
        ImageRequest[] buildPhotoRequests = ImageRequestFactory.buildPhotoRequests(photo, PhotoImageSize.MIDDLE);
        String photoId = photo.getTitle();
        ImageCallerContext.Builder builder = new ImageCallerContext.Builder();
        builder.source = ImageSource.FEED_COVER;
        builder.photoId = photoId;
        builder.title = photo.getTitle();
        ImageCallerContext build = builder.setPhoto(photo).build();
        kwaiImageView.setPlaceHolderImage(new ColorDrawable(photo.placeholderColor));
        // setOldController lets a recycled view reuse its controller, and Fresco shows the first
        // available of the requests; with no requests the controller is set to null.
        kwaiImageView.setController(buildPhotoRequests.length > 0 ? com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setCallerContext(build).setOldController(kwaiImageView.getController()).setControllerListener(new PhotoImageListener(photo, i, (byte) 0)).setFirstAvailableImageRequests(buildPhotoRequests).build() : null);
    }

    final void onPhotoClick(Photo photo, View view) {
        // Clicks with a null photo do nothing.
        if (photo != null) {
            // The UI event is logged only when the photo's owner id differs from the id in
            // GifshowApplication.entityInfo.
            if (!photo.meta.user.getId().equals(GifshowApplication.entityInfo.getId())) {
                MercuryUiLogger.logUiEvent("profile_photo");
            }
            // Column width and scaled height for the transition: a 1080px screen gives 360, and a
            // photo 720 wide and 1280 high gives 1280/720*360 = 640. A zero width makes the float
            // division Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
            int screenWidth = UiUtils.getScreenWidth(GifshowApplication.getInstance()) / 3;
            int height = (int) (photo.getHeight() * 1.0f / photo.getWidth() * screenWidth);
            // Live streams take a separate path: the photo's user is replaced by the profile's
            // user, the pre-info comes from the hosting activity's launch extras, and live play
            // starts for result with request code 1025 and the fragment's page id.
            if (photo.isLiveStream()) {
                photo.meta.user = this.fragment.user;
                QPreInfo qPreInfo = new QPreInfo();
                qPreInfo.mPreExpTag = this.activity.getIntent().getStringExtra("arg_photo_exp_tag");
                User preUser = (User) this.activity.getIntent().getParcelableExtra("arg_user");
                qPreInfo.mPreUserId = preUser != null ? preUser.getId() : null;
                qPreInfo.mPrePhotoId = this.activity.getIntent().getStringExtra("arg_photo_id");
                qPreInfo.mPrePhotoIndex = this.activity.getIntent().getIntExtra("arg_photo_index_id", 0);
                qPreInfo.mPreLLSId = this.activity.getIntent().getStringExtra("arg_photo_llsid");
                PluginLoader.getPlugin(LivePlugin.class).startLivePlayActivityForResult(this.activity, photo, qPreInfo, 1025, this.fragment.getPageId());
                return;
            }
            // The detail path carries the same launch extras in detailArgs.preInfo, created on
            // demand before its first write; missing extras become null strings and index 0.
            PhotoDetailActivity.DetailArgs detailArgs = new PhotoDetailActivity.DetailArgs(this.activity, photo);
            detailArgs.sourceView = view;
            // animStartY receives the one-third screen width and animSize the scaled height
            // computed above.
            detailArgs.animStartY = screenWidth;
            detailArgs.animSize = height;
            String stringExtra = this.activity.getIntent().getStringExtra("arg_photo_exp_tag");
            if (detailArgs.preInfo == null) {
                detailArgs.preInfo = new QPreInfo();
            }
            detailArgs.preInfo.mPreExpTag = stringExtra;
            stringExtra = this.activity.getIntent().getStringExtra("arg_photo_id");
            if (detailArgs.preInfo == null) {
                detailArgs.preInfo = new QPreInfo();
            }
            detailArgs.preInfo.mPrePhotoId = stringExtra;
            int intExtra = this.activity.getIntent().getIntExtra("arg_photo_index_id", 0);
            if (detailArgs.preInfo == null) {
                detailArgs.preInfo = new QPreInfo();
            }
            detailArgs.preInfo.mPrePhotoIndex = intExtra;
            stringExtra = this.activity.getIntent().getStringExtra("arg_photo_llsid");
            if (detailArgs.preInfo == null) {
                detailArgs.preInfo = new QPreInfo();
            }
            detailArgs.preInfo.mPreLLSId = stringExtra;
            // The launching fragment is identified only by its hash code.
            detailArgs.fragmentHashCode = this.fragment.hashCode();
            // The previous user id is set only when an arg_user extra exists.
            if (this.activity.getIntent().getParcelableExtra("arg_user") != null) {
                String id = ((User) this.activity.getIntent().getParcelableExtra("arg_user")).getId();
                if (detailArgs.preInfo == null) {
                    detailArgs.preInfo = new QPreInfo();
                }
                detailArgs.preInfo.mPreUserId = id;
            }
            PhotoDetailActivity.startForResult(detailArgs);
        }
    }

    /**
     * Declares ids stable; they come from getItemId below.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getCount() {
        // Rows are the slot total divided by three and rounded up: 7 slots give ceil(2.33) = 3
        // rows, and 0 slots give 0.
        return (int) Math.ceil((double) (((float) getTotalCount()) / 3.0f));
    }

    /**
     * Reads stored index i*3 with no prefix offset; getItem and getItemId use it.
     */
    private Photo getRowFirstPhoto(int i) {
        return (Photo) super.getItem(i * 3);
    }

    /**
     * Stored photos plus leading prefix slots; getRowPhotos and getCount work in this slot space.
     */
    public final int getTotalCount() {
        return super.getCount() + getPrefixCount();
    }

    /**
     * No prefix slots here; an override reserves leading slots that getRowPhotos returns as null
     * and getRowView binds empty.
     */
    public int getPrefixCount() {
        return 0;
    }

    /**
     * Indexes stored items directly, without the prefix offset getRowPhotos applies.
     */
    public final Photo getPhoto(int i) {
        return (Photo) super.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        Photo rowFirstPhoto = getRowFirstPhoto(i);
        // Row id is the hash of the row's first photo title, or the row index when that photo or
        // its title is null; titles with equal hashes give equal ids.
        return (rowFirstPhoto == null || rowFirstPhoto.getTitle() == null) ? (long) i : (long) rowFirstPhoto.getTitle().hashCode();
    }

    @Override
    public final long getHeaderId(int i) {
        // A row's header id equals its item id, so each row gets its own header, which
        // getHeaderView collapses.
        return getItemId(i);
    }

    @Override
    public int getItemViewType(int i) {
        // Every row reports type 1, and getViewTypeCount returns 2, so that index is in range.
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
