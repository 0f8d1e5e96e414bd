/*
 * Adds a long-press panel to feed items whose photo is not owned by the signed-in user. onBindItem
 * binds or unbinds the long-click and touch listeners from the token and owner id. It also replays
 * a slide-in animation for positions listed in an extra-tag set. A long press inside the cover
 * fills the shared ReduceHelper, inflates its panel once, and adds the panel as a full-screen
 * content view on the activity window. RefreshEvent rebinds the listeners and NewEvent unbinds
 * them, so the EventBus registration in onCreate must be matched by unregistering in onDestroy.
 */
package com.velbeno.gifshow.homepage.presenter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.events.NewEvent;
import com.velbeno.gifshow.events.RefreshEvent;
import com.velbeno.gifshow.experiment.ExperimentHelper;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.widget.ReduceDrawable;
import com.velbeno.gifshow.widget.reduce.ReduceAnimationListener;
import com.velbeno.gifshow.widget.reduce.ReduceCloseListener;
import com.velbeno.gifshow.widget.reduce.ReduceDetailClickListener;
import com.velbeno.gifshow.widget.reduce.ReduceDetailTouchListener;
import com.velbeno.gifshow.widget.reduce.ReduceGlobalLayoutListener;
import com.velbeno.gifshow.widget.reduce.ReduceHelper;
import com.velbeno.gifshow.widget.reduce.ReduceLayoutListener;
import com.velbeno.gifshow.widget.reduce.ReduceTouchListener;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoLongPressPresenter extends RecyclerPresenter {
    /**
     * The helper is shared and also serves as the item's touch listener; it records the touchPoint
     * that onLongClick tests.
     */
    final ReduceHelper touchListener;

    public PhotoLongPressPresenter(ReduceHelper touchListener) {
        super();
        this.touchListener = touchListener;
    }

    /**
     * Does nothing before a view is attached.
     */
    private void bindLongPressListener() {
        if(this.view != null) {
            this.view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View pressedView) {
                    ReduceHelper helper = PhotoLongPressPresenter.this.touchListener;
                    Photo photo = (Photo)PhotoLongPressPresenter.this.model;
                    // The press goes further only for a signed-in user who does not own the photo,
                    // the same rule onBindItem applies.
                    boolean allowed = GifshowApplication.entityInfo.hasToken();
                    if(allowed && !GifshowApplication.entityInfo.getId().equals(photo.getUserId())) {
                        // A press outside the cover region does nothing, but the long click is
                        // still consumed below.
                        allowed = ReduceHelper.isPointInView(pressedView.findViewById(R.id.cover), helper.touchPoint);
                        if(allowed) {
                            // Stops the parent from intercepting the touch events that follow, so
                            // the gesture stays with the panel.
                            pressedView.getParent().requestDisallowInterceptTouchEvent(true);
                            helper.showing = true;
                            helper.anchorView = pressedView;
                            helper.photo = photo;
                            // The panel is inflated only the first time; its views and listeners
                            // stay on the helper and are reused on later presses.
                            if(helper.panelView == null) {
                                helper.panelView = LayoutInflater.from(helper.anchorView.getContext()).inflate(R.layout.reduce_panel, null, false);
                                helper.closeView = helper.panelView.findViewById(R.id.reduce_panel_close);
                                helper.coverImageView = ((ImageView)helper.panelView.findViewById(R.id.reduce_panel_cover));
                                helper.actionTextView = ((TextView)helper.panelView.findViewById(R.id.reduce_panel_action));
                                helper.contentView = helper.panelView.findViewById(R.id.reduce_panel_content);
                                View backgroundView = helper.panelView.findViewById(R.id.reduce_panel_background);
                                // visibleRect is captured only when the panel is first inflated.
                                helper.containerView.getGlobalVisibleRect(helper.visibleRect);
                                if(ExperimentHelper.isNewStyleEnabled()) {
                                    helper.coverImageView.setBackgroundResource(R.drawable.photo_long_press_cover_background);
                                    backgroundView.setBackgroundResource(R.drawable.photo_long_press_background);
                                }

                                // The background is read after the new-style branch may have
                                // replaced it.
                                helper.panelBackground = backgroundView.getBackground();
                                helper.panelView.setOnTouchListener(new ReduceTouchListener(helper));
                                helper.closeView.setOnClickListener(new ReduceCloseListener(helper));
                                helper.actionTextView.setOnClickListener(new ReduceDetailClickListener(helper));
                                helper.actionTextView.setOnTouchListener(new ReduceDetailTouchListener(helper));
                            }

                            // The action text depends on whether the photo is a live stream.
                            if(helper.photo.isLiveStream()) {
                                helper.actionTextView.setText(R.string.reduce_similar_live);
                            }
                            else {
                                helper.actionTextView.setText(R.string.no_interesting);
                            }

                            // Both global layout listeners are added on every successful press.
                            helper.closeView.getViewTreeObserver().addOnGlobalLayoutListener(new ReduceLayoutListener(helper));
                            helper.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ReduceGlobalLayoutListener(helper));
                            // A bitmap taken from the pressed item becomes the cover drawable that
                            // the panel animates.
                            helper.coverDrawable = new ReduceDrawable(helper.coverImageView.getResources(), BitmapUtil.fromView(helper.anchorView));
                            helper.coverDrawable.animationListener = new ReduceAnimationListener(helper);
                            helper.coverImageView.setImageDrawable(helper.coverDrawable);
                            helper.coverImageView.setVisibility(View.VISIBLE);
                            // A view can have only one parent, so the panel is removed from its
                            // old parent before addContentView, which would otherwise throw.
                            if((helper.panelView.getParent() instanceof ViewGroup)) {
                                ((ViewGroup)helper.panelView.getParent()).removeView(helper.panelView);
                            }

                            ((Activity)helper.anchorView.getContext()).getWindow().addContentView(helper.panelView, new ViewGroup.MarginLayoutParams(-1, -1));
                            // Logs the start of the panel through the helper.
                            helper.logEvent(1, "reduceSimilarPhoto_start");
                        }
                    }

                    // Returning true consumes every long click, including ignored ones, so no
                    // ordinary click follows it.
                    return true;
                }
            });
            // The touch listener is set together with the long-click listener so that touchPoint
            // is recorded for the cover check.
            this.view.setOnTouchListener(this.touchListener);
        }
    }

    @Override  // com.velbeno.gifshow.recycler.RecyclerPresenter
    protected final void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override  // com.velbeno.gifshow.recycler.RecyclerPresenter
    protected final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Removes both listeners; this is the counterpart of bindLongPressListener.
     */
    private void unbindLongPressListener() {
        if(this.view != null) {
            this.view.setOnLongClickListener(null);
            this.view.setOnTouchListener(null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(RefreshEvent event) {
        this.bindLongPressListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(NewEvent event) {
        this.unbindLongPressListener();
    }

    @Override  // com.velbeno.gifshow.recycler.RecyclerPresenter
    protected final void onBindItem(Object item, Object extra) {
        Photo photo = (Photo)item;
        // Items the user may not act on have their listeners cleared, since a recycled view may
        // still hold them.
        if(GifshowApplication.entityInfo.hasToken() && !GifshowApplication.entityInfo.getId().equals(photo.getUserId())) {
            this.bindLongPressListener();
        }
        else {
            this.unbindLongPressListener();
        }

        int position = this.getPosition();
        // A set of positions waiting to animate; each position is removed once its animation
        // starts, so it plays only once.
        Set animatingPositions = (Set)this.getExtraTag(2131492874);
        if(animatingPositions != null && animatingPositions.contains(position)) {
            int offset = ((Integer)this.getExtraTag(2131492877)).intValue();
            // The view starts offset pixels below its place and slides up; an offset of 200 moves
            // it from 200 px lower back to 0 over 300 ms.
            TranslateAnimation animation = new TranslateAnimation(0f, 0f, ((float)offset), 0f);
            animation.setDuration(300);
            animation.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
            this.view.startAnimation(animation);
            animatingPositions.remove(position);
        }
    }
}
