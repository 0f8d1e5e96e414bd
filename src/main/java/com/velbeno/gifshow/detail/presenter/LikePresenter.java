/*
 * Handles liking and unliking for one item. A tap on the count text likes or unlikes it, and a
 * double tap on the media view likes it. Each onBindItem creates the PhotoActionMenu that the
 * listeners from bindViews use, so taps rely on a bind having happened. cancelScrollTimer performs
 * the unlike; when there is no login token, it starts login and is called again through
 * LoginResultListener2.
 */
package com.velbeno.gifshow.detail.presenter;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.detail.PhotoActionMenu;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.events.PhotoEvent;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.http.HttpUtil;
import com.velbeno.utility.AnimatorUtils;
import com.velbeno.utility.DoubleClickListener;
import com.velbeno.utility.StringUtils;

public final class LikePresenter extends ListItemPresenter {
    TextView countText;
    private int layoutType;
    private PhotoActionMenu likeHelper;
    private View likeView;
    private Animator likeAnimator;

    public LikePresenter(int layoutType) {
        this.layoutType = layoutType;
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        this.likeView = findView(R.id.photo_drag_left_like);
        this.countText = (TextView) findView(R.id.live_to_big);
        this.countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // For an item not yet liked, like(false) is requested, and the button update and
                // animation happen only with a token. For an item already liked, the tap goes to
                // cancelScrollTimer, which unlikes it.
                if (!((Photo) LikePresenter.this.model).isLiked()) {
                    LikePresenter.this.likeHelper.like(false);
                    if (GifshowApplication.entityInfo.hasToken()) {
                        LikePresenter.this.countText.setSelected(true);
                        LikePresenter.this.countText.setText(StringUtils.formatCount(((Photo) LikePresenter.this.model).meta.likeCount));
                        LikePresenter.this.likeAnimator = AnimatorUtils.playScaleFadeOut(LikePresenter.this.likeView);
                    }
                    return;
                }
                LikePresenter.this.cancelScrollTimer();
            }
        });
        DoubleClickListener doubleClickListener = new DoubleClickListener(new DoubleClickListener.OnDoubleClickListener() {
            @Override
            public final void onDoubleClick() {
                // Double taps count only on the item at the selected position. like(true) is
                // passed here, while the text tap passes false.
                if (LikePresenter.this.currentIndex == LikePresenter.this.selectedPosition) {
                    LikePresenter.this.likeHelper.like(true);
                    if (GifshowApplication.entityInfo.hasToken()) {
                        LikePresenter.this.countText.setSelected(true);
                        LikePresenter.this.countText.setText(StringUtils.formatCount(((Photo) LikePresenter.this.model).meta.likeCount));
                        LikePresenter.this.likeAnimator = AnimatorUtils.playScaleFadeOut(LikePresenter.this.likeView);
                    }
                }
            }
        });
        // Layout type 2 listens on two views, type 1 on the live cover and any other value on the
        // plain cover; both views of type 2 share one listener instance.
        if (2 == this.layoutType) {
            findView(R.id.player_play_blend).setOnClickListener(doubleClickListener);
            findView(R.id.atlas).setOnClickListener(doubleClickListener);
        } else if (1 == this.layoutType) {
            findView(R.id.live_cover).setOnClickListener(doubleClickListener);
        } else {
            findView(R.id.cover).setOnClickListener(doubleClickListener);
        }
        setSwitches(false, true);
    }

    @Override
    protected final void onBindItem(Photo model, ListPhotosFragment.ListPhotosBinding binding) {
        super.onBindItem(model, binding);
        TextView playButton = this.countText;
        boolean isLiked = model.isLiked();
        playButton.setSelected(isLiked);
        playButton.setText(StringUtils.formatCount(model.meta.likeCount));
        this.likeHelper = new PhotoActionMenu(model, null, (GifshowActivity) binding.fragment.getActivity());
        // Listeners are removed before cancel so the old animation's cancel and end callbacks do
        // not fire on the rebound view.
        if (this.likeAnimator != null) {
            this.likeAnimator.removeAllListeners();
            this.likeAnimator.cancel();
            this.likeAnimator = null;
        }
    }

    @Override
    protected final void onPageSelected(int position, View containerView, boolean seekPrevious) {
        super.onPageSelected(position, containerView, seekPrevious);
        if (position == this.selectedPosition) {
            // slideMode is refreshed each time this item becomes selected, from
            // currentItem.isFromOtherPhoto for this model's title.
            this.likeHelper.slideMode = this.currentItem.isFromOtherPhoto(((Photo) this.model).getTitle());
        }
    }

    final void cancelScrollTimer() {
        Context context = this.rootView.getContext();
        // With a token and network, the unlike is applied locally first (flag, button state,
        // count), then sent through likeHelper and announced with a PhotoEvent of kind 5. Without
        // network, only an alert shows. Without a token, login starts with code 19, and
        // LoginResultListener2 calls this method again afterwards.
        if (GifshowApplication.entityInfo.hasToken()) {
            if (HttpUtil.isNetworkConnected()) {
                Photo photo = (Photo) this.model;
                photo.setLiked(false);
                this.countText.setSelected(false);
                this.countText.setText(StringUtils.formatCount(((Photo) this.model).meta.likeCount));
                this.likeHelper.unlike();
                org.greenrobot.eventbus.EventBus.getDefault().post(new PhotoEvent((Photo) this.model, 5));
                return;
            }
            ToastUtil.alert(R.string.feed_load_exception, new Object[0]);
            return;
        }
        CurrentUser.startLoginWithPhoto(19, (Photo) this.model, context, new LoginResultListener2(this));
    }
}
