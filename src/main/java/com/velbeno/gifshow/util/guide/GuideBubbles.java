/*
 * Shows one-time guide bubbles and animations over photo and home views, and reports each one
 * shown as a client event. The like and follow guides wait 100 ms on a shared main-looper handler
 * and recheck their AppPreferences flag when the task runs. The follow guide keeps its popup and
 * id in static fields, so isGuideShowing and setGuideAlpha can query and fade it later. The
 * profile guide chains animator sets through ProfileGuideStartListener and
 * ProfileGuideEndListener. ProfileGuideEndListener then calls replaySlideGuide for a second pass,
 * which ends with GuideHideListener hiding the container.
 */
package com.velbeno.gifshow.util.guide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPacket;
import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.AnimationHelper;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.async.BaseTask;

public final class GuideBubbles {
    /**
     * Holds only the follow guide popup. showFollowGuide sets it, isGuideShowing reads it and
     * drops it once dismissed, and setGuideAlpha fades its content.
     */
    private static UserGuideAnimatedPopupWindow guidePopup;
    /**
     * Shared by showLikeGuide and showFollowGuide. Each clears every pending callback before
     * posting, so a new request cancels any earlier like or follow task still waiting.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Is -1 until a follow popup is shown. It is set together with guidePopup so later calls can
     * be matched by id.
     */
    private static int guideId = -1;

    /** Plays the slide guide animation once more inside the given container, then hides the container. */
    static void replaySlideGuide(View guideContainer) {
        // The names don't follow run order: 'third' plays first, then 'second', then 'firstState'.
        // 'first' is the outer sequence that holds all three.
        AnimatorSet first = new AnimatorSet();
        AnimatorSet second = new AnimatorSet();
        AnimatorSet third = new AnimatorSet();
        View guideViewLeft = guideContainer.findViewById(R.id.guide_slide_left);
        View guideViewRight = guideContainer.findViewById(R.id.guide_slide_right);
        View guideViewBg = guideContainer.findViewById(R.id.guide_slide_bg);
        ObjectAnimator leftAlphaFirst = ObjectAnimator.ofFloat(guideViewLeft, View.ALPHA, new float[]{0.0f, 1.0f});
        leftAlphaFirst.setDuration(600);
        ObjectAnimator rightAlphaFirst = ObjectAnimator.ofFloat(guideViewRight, View.ALPHA, new float[]{0.0f, 1.0f});
        rightAlphaFirst.setDuration(600);
        third.playTogether(new Animator[]{leftAlphaFirst, rightAlphaFirst});
        third.addListener(new FollowGuideStartListener(guideViewBg, guideViewLeft, guideViewRight));
        // From and to values are read here, so they follow the translation the views have on
        // entry. After ProfileGuideEndListener resets it to 0, the slide runs from 100 to -100 px.
        ObjectAnimator leftAlphaSecond = ObjectAnimator.ofFloat(guideViewLeft, View.TRANSLATION_X, new float[]{guideViewLeft.getTranslationX() + 100.0f, guideViewLeft.getTranslationX() - 100.0f});
        leftAlphaSecond.setDuration(670);
        ObjectAnimator rightAlphaSecond = ObjectAnimator.ofFloat(guideViewRight, View.TRANSLATION_X, new float[]{guideViewRight.getTranslationX() + 100.0f, guideViewRight.getTranslationX() - 100.0f});
        rightAlphaSecond.setDuration(670);
        // No pivot is set here. When reached from ProfileGuideEndListener, the right view keeps
        // the pivot X of 0 set in showProfileGuide, so it grows rightward from its left edge.
        ObjectAnimator scaleSecond = ObjectAnimator.ofFloat(guideViewRight, View.SCALE_X, new float[]{0.0f, 1.0f});
        scaleSecond.setDuration(670);
        second.playTogether(new Animator[]{leftAlphaSecond, rightAlphaSecond, scaleSecond});
        ObjectAnimator leftAlphaThird = ObjectAnimator.ofFloat(guideViewLeft, View.ALPHA, new float[]{1.0f, 0.0f});
        leftAlphaThird.setDuration(400);
        ObjectAnimator rightAlphaThird = ObjectAnimator.ofFloat(guideViewRight, View.ALPHA, new float[]{1.0f, 0.0f});
        rightAlphaThird.setDuration(400);
        // The background fades out only in this pass. On the path through showProfileGuide it was
        // left at alpha 1.
        ObjectAnimator bgAlphaThird = ObjectAnimator.ofFloat(guideViewBg, View.ALPHA, new float[]{1.0f, 0.0f});
        bgAlphaThird.setDuration(400);
        AnimatorSet firstState = new AnimatorSet();
        firstState.playTogether(new Animator[]{leftAlphaThird, rightAlphaThird, bgAlphaThird});
        first.playSequentially(new Animator[]{third, second, firstState});
        first.addListener(new GuideHideListener(guideContainer));
        // Timeline: a 1160 ms delay, then 600 + 670 + 400 = 1670 ms of animation. After that,
        // GuideHideListener sets the container to GONE.
        first.setStartDelay(1160);
        AnimationHelper.prepare(first, guideViewLeft, guideViewRight, guideViewBg).start();
    }

    public static void removeGuideView(View view) {
        // Does nothing when view is null or no view with that id is found. Otherwise it detaches
        // the found view from its parent.
        if (!(view == null || view.findViewById(2131493058) == null)) {
            View childView = view.findViewById(2131493058);
            ((ViewGroup) childView.getParent()).removeView(childView);
        }
    }

    public static boolean showLikeGuide(final Context context, final View anchor, final Photo photo) {
        boolean show = false;
        // When the flag is already set, nothing is scheduled and pending handler tasks are left
        // alone.
        if (!AppPreferences.isLikeGuideShown()) {
            // Cleared before the null checks, so even a call that returns false cancels a pending
            // like or follow task.
            mainHandler.removeCallbacksAndMessages(null);
            // Skips the photo when its user id equals the id of GifshowApplication.entityInfo.
            if (context == null || anchor == null || photo == null || TextUtils.equals(photo.getUserId(), GifshowApplication.entityInfo.getId())) {
                show = false;
            } else {
                mainHandler.postDelayed(new BaseTask() {
                    @Override
                    protected final void doRun() {
                        // Rechecked after the 100 ms delay because the flag or the photo state may
                        // have changed in between.
                        if (!AppPreferences.isLikeGuideShown() && !TextUtils.equals(photo.getUserId(), GifshowApplication.entityInfo.getId())) {
                            UserGuideAnimator anim = new UserGuideAnimator(context);
                            // RelativeLayout anchors get params with an extra rule. Any other
                            // anchor is cast to ViewGroup, so a plain View throws here.
                            if (anchor instanceof RelativeLayout) {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                                params.addRule(13);
                                ((ViewGroup) anchor).addView(anim.rootView, params);
                            } else {
                                ((ViewGroup) anchor).addView(anim.rootView, new ViewGroup.LayoutParams(-1, -1));
                            }
                            // A 600 ms animator from 0 to 1 drives ColorFadeInListener on each
                            // frame and CycleEndListener at its end. Both get the same
                            // UserGuideAnimator.
                            anim.animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                            anim.animator.setDuration(600);
                            anim.animator.addUpdateListener(new ColorFadeInListener(anim));
                            anim.animator.addListener(new CycleEndListener(anim));
                            anim.animator.start();
                            // Set only after the animator has started, so any later delayed task
                            // sees the flag and does nothing.
                            AppPreferences.markLikeGuideShown();
                            GuideBubbles.reportGuideEvent("video_like_guide_bubble");
                        }
                    }
                }, 100);
                // True means a task was scheduled, not that the bubble appeared. The task can
                // still find the flag set and skip.
                show = true;
            }
        }
        return show;
    }

    public static boolean showFollowGuide(final Context context, final View anchor, final Photo photo, final int id) {
        boolean show = false;
        if (!(context == null || anchor == null || photo == null || AppPreferences.isFollowGuideShown())) {
            // Unlike showLikeGuide, the handler is cleared only after the null and flag checks
            // pass.
            mainHandler.removeCallbacksAndMessages(null);
            // Returns false for the user's own photo and when photo.isVideoSupported() is true.
            if (TextUtils.equals(photo.getUserId(), GifshowApplication.entityInfo.getId()) || photo.isVideoSupported()) {
                show = false;
            } else {
                mainHandler.postDelayed(new BaseTask() {
                    @Override
                    protected final void doRun() {
                        // Both views are looked up inside anchor only when the task runs, so their
                        // presence is judged 100 ms after the call.
                        final View guideAnchor = anchor.findViewById(2131494876);
                        final RelativeLayout mLayoutSlideBubble = (RelativeLayout) anchor.findViewById(2131495307);
                        // Both views must be visible (0) and the flag still unset. Otherwise the
                        // task ends silently and the earlier true return stands.
                        if (guideAnchor != null && guideAnchor.getVisibility() == 0 && mLayoutSlideBubble != null && mLayoutSlideBubble.getVisibility() == 0 && !AppPreferences.isFollowGuideShown()) {
                            int[] location = new int[2];
                            guideAnchor.getLocationOnScreen(location);
                            // A screen top of 0 or less for guideAnchor skips the popup, and the
                            // flag stays unset for a later try.
                            if (location[1] > 0) {
                                AppPreferences.markFollowGuideShown();
                                GuideBubbles.guideId = id;
                                GuideBubbles.guidePopup = new UserGuideAnimatedPopupWindow(context);
                                // Centres a 162 dp popup on guideAnchor and lifts it 97 dp. For
                                // example, with a 300 px anchor and 162 dp = 324 px, the x offset
                                // is (300 - 324) / 2 = -12 px.
                                GuideBubbles.guidePopup.showAsDropDown(guideAnchor, (guideAnchor.getWidth() - UiUtils.dpToPx(context, 162.0f)) / 2, -UiUtils.dpToPx(context, 97.0f));
                                GuideBubbles.reportGuideEvent("video_follow_guide_bubble_" + id);
                            }
                        }
                    }
                }, 100);
                show = true;
            }
        }
        return show;
    }

    /**
     * True only for the id of the latest follow guide while its popup is showing. A dismissed
     * popup's reference is cleared here, so later calls return false without touching it.
     */
    public static boolean isGuideShowing(int id) {
        boolean isShowing = false;
        if (id == guideId && guidePopup != null) {
            if (guidePopup.isShowing()) {
                isShowing = true;
            } else {
                guidePopup = null;
            }
        }
        return isShowing;
    }

    public static void setGuideAlpha(int id, float alpha) {
        // Does nothing unless id matches the current follow guide, its popup is showing and its
        // content view exists.
        if (id == guideId && guidePopup != null && guidePopup.isShowing()) {
            if (guidePopup.contentView != null) {
                // Only an alpha of exactly 1.0f clears the dismissing mark. Any other value, even
                // 0.99f, sets it.
                if (alpha == 1.0f) {
                    guidePopup.dismissing = false;
                } else {
                    guidePopup.dismissing = true;
                }
                guidePopup.contentView.setAlpha(alpha);
            }
        }
    }

    public static boolean showUserGuide(final Activity activity, final View anchorView, final Photo mPhoto) {
        boolean show = false;
        // Returns true once these checks pass and the runnable is queued. Whether a popup appears
        // is decided later inside run().
        if (!(TextUtils.equals(mPhoto.getUserId(), GifshowApplication.entityInfo.getId()) || mPhoto.isVideoSupported() || AppPreferences.isFollowGuideShown())) {
            AppUtils.runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    // Rechecked on the main thread: a finishing activity, a missing window or an
                    // anchor with no window token cannot host a popup.
                    if (!activity.isFinishing() && activity.getWindow() != null && anchorView.getWindowToken() != null && !AppPreferences.isFollowGuideShown()) {
                        // A PhotoDetailActivity whose content fragment is missing or isn't a
                        // ListPhotosFragment gets the positioned bubble. Every other activity gets
                        // the simple tip popup.
                        if ((activity instanceof PhotoDetailActivity) && (((PhotoDetailActivity) activity).contentFragment == null || !(((PhotoDetailActivity) activity).contentFragment instanceof ListPhotosFragment))) {
                            int margin = UiUtils.dpToPx(GifshowApplication.getInstance(), 30.0f);
                            UserGuidePopupWindow popupWindow = new UserGuidePopupWindow(activity, R.string.follow_guide_bubble);
                            View guideTarget = anchorView;
                            UserGuidePopupWindow.Type type = UserGuidePopupWindow.Type.BUBBLE;
                            UserGuidePopupWindow userGuidePopupWindow = popupWindow;
                            View contentView = userGuidePopupWindow.getContentView();
                            View bubble = contentView.findViewById(R.id.user_guide_bubble);
                            Point pos = new Point();
                            int bubbleWidth = contentView.getMeasuredWidth();
                            int bubbleHeight = contentView.getMeasuredHeight();
                            int screenWidth = UiUtils.getScreenWidth(GifshowApplication.getInstance());
                            Rect targetBounds = new Rect();
                            guideTarget.getGlobalVisibleRect(targetBounds);
                            // Measures the room on each side of the target centre, each shifted by
                            // margin. The bubble is centred only when both sides exceed half its
                            // width.
                            int spaceLeft = targetBounds.centerX() + margin;
                            int spaceRight = screenWidth - targetBounds.centerX() - margin;
                            if (type == UserGuidePopupWindow.Type.OVERLAY) {
                                bubble.setBackgroundResource(R.drawable.guide_bubble_overlay);
                                pos.x = targetBounds.centerX() - (bubbleWidth / 2);
                                pos.y = targetBounds.centerY() - (bubbleHeight / 2);
                            } else if (spaceLeft <= bubbleWidth / 2 || spaceRight <= bubbleWidth / 2) {
                                Drawable arrowDrawable;
                                if (spaceLeft > bubbleWidth / 2) {
                                    arrowDrawable = GifshowApplication.getInstance().getResources().getDrawable(R.drawable.guide_bubble_arrow_left);
                                    bubble.setBackgroundDrawable(arrowDrawable);
                                    // The bubble's right edge lands at the target centre plus half
                                    // the arrow drawable's width.
                                    pos.x = (targetBounds.centerX() - bubbleWidth) + (arrowDrawable.getIntrinsicWidth() / 2);
                                    pos.y = targetBounds.bottom;
                                } else {
                                    // The left side is short, so the bubble starts at the target
                                    // center.
                                    arrowDrawable = GifshowApplication.getInstance().getResources().getDrawable(R.drawable.guide_bubble_arrow_right);
                                    bubble.setBackgroundDrawable(arrowDrawable);
                                    // The bubble's left edge lands at the target centre minus half
                                    // the arrow drawable's width.
                                    pos.x = targetBounds.centerX() - (arrowDrawable.getIntrinsicWidth() / 2);
                                    pos.y = targetBounds.bottom;
                                }
                            } else {
                                bubble.setBackgroundResource(R.drawable.guide_bubble);
                                pos.x = targetBounds.centerX() - (bubbleWidth / 2);
                                pos.y = targetBounds.bottom;
                            }
                            // Every case is then shifted right by margin and down 2 dp. In the
                            // earlier example with a 40 px arrow, x = 1000 - 400 + 20 + 60 = 680.
                            pos.x += margin;
                            pos.y += UiUtils.dpToPx(GifshowApplication.getInstance(), 2.0f);
                            userGuidePopupWindow.showAtLocation(guideTarget, 0, pos.x, pos.y);
                        } else {
                            // The popup height is fixed at 50 dp, which lets the y offset below
                            // use tipPopup.getHeight() before it is shown.
                            PopupWindow tipPopup = new PopupWindow(UiUtils.inflateView(activity, R.layout.guide_follow_tip), -2, UiUtils.dpToPx(activity, 50.0f));
                            tipPopup.setTouchable(true);
                            tipPopup.setOutsideTouchable(true);
                            tipPopup.setFocusable(true);
                            tipPopup.setBackgroundDrawable(new ColorDrawable(0));
                            // showAsDropDown places the popup below the anchor. Subtracting the
                            // anchor height and the popup height moves the popup's bottom to the
                            // anchor's top, and x starts 10 dp left of the anchor's middle.
                            tipPopup.showAsDropDown(anchorView, (anchorView.getWidth() / 2) - UiUtils.dpToPx(activity, 10.0f), (-anchorView.getHeight()) - tipPopup.getHeight());
                            AppUtils.dismissPopupDelayed(tipPopup, 10000);
                        }
                        // Set in both cases, but only when the main-thread checks above passed.
                        AppPreferences.markFollowGuideShown();
                    }
                }
            });
            show = true;
        }
        return show;
    }

    public static void showProfileGuide(Context context, final View anchor, Photo photo, int playTimes) {
        // All checks run at once, with no handler delay or cancellation of pending like or follow
        // tasks.
        if (context != null && anchor != null && photo != null && !TextUtils.equals(photo.getUserId(), GifshowApplication.entityInfo.getId()) && !AppPreferences.isSlideLeftGuideShown()) {
            View guideView = UiUtils.inflateView(context, R.layout.guide_profile_slide);
            View guideContainer = guideView.findViewById(R.id.guide_slide_container);
            final View guideViewLeft = guideContainer.findViewById(R.id.guide_slide_left);
            final View guideViewRight = guideContainer.findViewById(R.id.guide_slide_right);
            final View guideViewBg = guideContainer.findViewById(R.id.guide_slide_bg);
            AnimatorSet guideAnim = new AnimatorSet();
            AnimatorSet firstState = new AnimatorSet();
            // Stage 1 (600 ms) fades in the background and the left view.
            // ProfileGuideStartListener shows the container and hides the right view while this
            // stage runs.
            firstState.playTogether(new Animator[]{ObjectAnimator.ofFloat(guideViewBg, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(600), ObjectAnimator.ofFloat(guideViewLeft, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(600)});
            firstState.addListener(new ProfileGuideStartListener(guideContainer, guideViewLeft, guideViewRight));
            AnimatorSet secondState = new AnimatorSet();
            // Stage 2 (670 ms) slides both views 200 px left, from translation + 100 to
            // translation - 100. These values are taken here, before any listener changes the
            // translation.
            ObjectAnimator leftAlphaSecond = ObjectAnimator.ofFloat(guideViewLeft, View.TRANSLATION_X, new float[]{guideViewLeft.getTranslationX() + 100.0f, guideViewLeft.getTranslationX() - 100.0f});
            leftAlphaSecond.setDuration(670);
            ObjectAnimator rightAlphaSecond = ObjectAnimator.ofFloat(guideViewRight, View.TRANSLATION_X, new float[]{guideViewRight.getTranslationX() + 100.0f, guideViewRight.getTranslationX() - 100.0f});
            rightAlphaSecond.setDuration(670);
            // With the pivot at the left edge, the right view's 0-to-1 X scale grows rightward.
            // replaySlideGuide reuses this pivot.
            guideViewRight.setPivotX(0.0f);
            ObjectAnimator scaleSecond = ObjectAnimator.ofFloat(guideViewRight, View.SCALE_X, new float[]{0.0f, 1.0f});
            scaleSecond.setDuration(670);
            secondState.playTogether(new Animator[]{leftAlphaSecond, rightAlphaSecond, scaleSecond});
            AnimatorSet thirdState = new AnimatorSet();
            // Stage 3 (160 ms) fades out only the left and right views. The background stays at
            // alpha 1 until the replay fades it.
            ObjectAnimator leftAlphaThird = ObjectAnimator.ofFloat(guideViewLeft, View.ALPHA, new float[]{1.0f, 0.0f});
            leftAlphaThird.setDuration(160);
            ObjectAnimator rightAlphaThird = ObjectAnimator.ofFloat(guideViewRight, View.ALPHA, new float[]{1.0f, 0.0f});
            rightAlphaThird.setDuration(160);
            thirdState.playTogether(new Animator[]{leftAlphaThird, rightAlphaThird});
            guideAnim.playSequentially(new Animator[]{firstState, secondState, thirdState});
            // At the end, ProfileGuideEndListener resets the views and calls replaySlideGuide, so
            // one call plays the slide twice. The first pass lasts 100 + 600 + 670 + 160 = 1530
            // ms.
            guideAnim.addListener(new ProfileGuideEndListener(guideViewLeft, guideViewRight, guideContainer));
            guideAnim.setStartDelay(100);
            AnimationHelper.prepare(guideAnim, guideViewLeft, guideViewRight, guideViewBg).start();
            // Marked when the animation starts, not when it ends, so the guide is not offered
            // again even if the run is cut short.
            AppPreferences.markSlideLeftGuideShown();
            if (anchor instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
                params.addRule(13);
                ((ViewGroup) anchor).addView(guideView, params);
            } else {
                ((ViewGroup) anchor).addView(guideView, new ViewGroup.LayoutParams(-1, -1));
            }
            // playTimes is appended to the event name; for example, 3 gives
            // "video_profile_guide_bubble_3".
            reportGuideEvent("video_profile_guide_bubble_" + playTimes);
        }
    }

    public static void showNearbyGuide(final Context context, final View anchor) {
        AppUtils.postOnMainThreadDelayed(new BaseTask() {
            @Override
            protected final void doRun() {
                // Checked after the 100 ms delay. The anchor must have a non-zero width, and the
                // current activity must be a NewHomeActivity.
                if (context != null && anchor != null && anchor.getWidth() != 0 && GifshowApplication.getCurrentActivity() != null && (GifshowApplication.getCurrentActivity() instanceof NewHomeActivity)) {
                    NewHomeActivity newHomeActivity = (NewHomeActivity) GifshowApplication.getCurrentActivity();
                    // Shown only while the home tab host fragment is the current fragment.
                    boolean inHomePage = newHomeActivity.homeTabHostFragment == newHomeActivity.currentFragment;
                    if (inHomePage) {
                        View nearByGuideView = UiUtils.inflateView(context, R.layout.guide_nearby_bubble);
                        PopupWindow nearByGuideWindow = new PopupWindow(nearByGuideView, UiUtils.dpToPx(context, 162.0f), -2);
                        nearByGuideWindow.setFocusable(true);
                        nearByGuideWindow.setOutsideTouchable(true);
                        nearByGuideWindow.setTouchable(true);
                        nearByGuideWindow.setBackgroundDrawable(new ColorDrawable(0));
                        // Centres the 162 dp popup on the anchor and lifts it 4 dp. For example, a
                        // 324 px popup and a 100 px anchor give -162 + 50 = -112 px.
                        nearByGuideWindow.showAsDropDown(anchor, (-nearByGuideWindow.getWidth()) / 2 + (anchor.getWidth() / 2), -UiUtils.dpToPx(context, 4.0f));
                        AppPreferences.setHotFeedRefreshTimesForNearByGuide(10);
                        GuideBubbles.reportGuideEvent("nearby_guide_bubble");
                    }
                }
            }
        }, 100);
    }

    /**
     * Same event type as reportGuideEventDirect, but wrapped in a ClientPacket and sent through
     * logPacket().
     */
    public static void reportGuideEvent(String eventName) {
        ClientEventStat eventStat = new ClientEventStat();
        eventStat.type = 17;
        eventStat.eventName = eventName;
        ClientPacket eventPacket = new ClientPacket();
        eventPacket.eventStat = eventStat;
        GifshowApplication.getLogManager().logPacket(eventPacket);
    }

    /**
     * Builds the same stat but passes it straight to logEvent with a fixed 1 and a null third
     * argument, instead of wrapping it in a ClientPacket.
     */
    public static void reportGuideEventDirect(String eventName) {
        ClientEventStat eventStat = new ClientEventStat();
        eventStat.eventName = eventName;
        eventStat.type = 17;
        GifshowApplication.getLogManager().logEvent(1, eventStat, null);
    }
}
