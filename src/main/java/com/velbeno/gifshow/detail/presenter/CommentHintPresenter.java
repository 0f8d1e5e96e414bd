/*
 * For image posts, wiggles the comment-panel arrow once, shows a scroll hint when the scaled image
 * is taller than the visible window, and keeps that hint inside the window while the detail scroll
 * view moves. onDetailBind wires three pieces: a delayed arrow animation, a one-shot global layout
 * listener that decides whether the hint appears, and a scroll listener. The layout listener and
 * the scroll listener share scrollOffset and hintShown. updateHintOffset combines those with the
 * window frame captured during bind.
 */
package com.velbeno.gifshow.detail.presenter;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.PhotoType;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;

public final class CommentHintPresenter extends AbstractDetailPresenter {
    View arrowView;
    View commentPanel;
    int scrollOffset;
    TextView hintText;
    View hintContainer;
    boolean hintShown;
    private View rootView;
    private Rect windowFrame;
    private int[] panelLocation = new int[2];

    @Override
    protected final void onDetailBind(PhotoDetailActivity.DetailArgs args, BaseDetailFragment.DetailHolder holder) {
        // Non-image photos return here, so they get no arrow change, no hint and no scroll
        // listener from this presenter.
        if (!photo.isImage()) {
            return;
        }
        // The visible frame is measured only on the first bind of this instance and reused
        // afterwards. updateHintOffset reads its bottom edge, so it must be set before any scroll
        // callback.
        if (windowFrame == null) {
            windowFrame = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrame);
        }
        hintText = (TextView)findViewById(R.id.detail_panel_hint_text);

        arrowView = view.findViewById(R.id.detail_panel_arrow);
        commentPanel = view.findViewById(R.id.comment_panel);

        if (photo.isImage()) {
            arrowView.setVisibility(View.INVISIBLE);
        }
        // Wiggles the arrow once to draw attention to the panel.
        commentPanel.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (activity.isFinishing()) {
                    return;
                }
                // The rotation keyframes swing the arrow 15 degrees each way twice, then 6
                // degrees, and end level at 0, all within 300 ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(arrowView, "rotation", 0f, 15f, -15f, 15f, -15f, 6f, -6f, 0f);
                animator.setDuration(300);
                animator.start();
            }
        }, getResources().getInteger(android.R.integer.config_shortAnimTime));

        rootView = pageContext.photoFragment.getView();
        hintContainer = rootView.findViewById(R.id.panel_hint_container);
        hintContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself, so the show-or-skip decision runs on the first
                    // layout pass only; the older removal method covers API levels below 16.
                    hintContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    hintContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (photo == null) {
                    return;
                }
                // Example: a 1080x1920 photo in a window with right 1080, top 0 and bottom 1800,
                // with a 100 px container, scales to 1920*1080/1080 = 1920 px. That exceeds
                // 1800-0-100 = 1700, so the hint is shown. The division is integer division.
                Rect windowFrame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrame);
                // Only show the hint when the scaled image is taller than the space left on screen.
                if (photo.getHeight() * windowFrame.right / photo.getWidth() <= windowFrame.bottom - windowFrame.top - hintContainer.getHeight()) {
                    return;
                }
                hintShown = true;
                // The offset starts at the container height rather than zero, so the first
                // placement behaves as if the page were already scrolled by that amount.
                scrollOffset = hintContainer.getHeight();
                hintText.setVisibility(View.VISIBLE);
                updateHintOffset();
                hintText.setVisibility(View.VISIBLE);
                hintText.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        // After 3 seconds the hint fades from half alpha to fully transparent,
                        // whatever its alpha was before. It stays VISIBLE, so it still takes up
                        // layout.
                        ObjectAnimator animator = ObjectAnimator.ofFloat(hintText, View.ALPHA, 0.5f, 0f);
                        animator.setDuration(300);
                        animator.start();
                    }
                }, 3000);
            }
        });

        holder.photoFragment.getScrollView().addOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldX, int oldY) {
                // The scroll position is recorded even before the hint is shown, so a later
                // updateHintOffset uses the current position.
                scrollOffset = scrollY;
                if (hintShown) {
                    updateHintOffset();
                }
                // For video-type photos, the logger leaves the pause-for-comments state while the
                // scroll is within the panel height and enters it once the scroll reaches past it.
                if ((photo.type == PhotoType.VIEDO.toInt())) {
                    if (Math.abs(scrollY) < commentPanel.getHeight()) {
                        pageContext.logger.exitPauseForComments();
                        return;
                    }
                    pageContext.logger.enterPauseForComments();
                }
            }
        });
    }

    // Keeps the hint inside the visible window while the comment panel moves.
    final void updateHintOffset() {
        commentPanel.getLocationInWindow(panelLocation);
        // Example: panel height 600, scrollOffset 100, panel top at 1400 and window bottom 1800
        // give 600-100+1400-1800 = 100. The hint moves up 100 px.
        int offset = commentPanel.getHeight() - scrollOffset + panelLocation[1] - windowFrame.bottom;
        // A zero or negative offset resets the translation, so the hint is only ever moved upward,
        // never below its laid-out place.
        if (offset > 0) {
            hintText.setTranslationY(-offset);
        } else {
            hintText.setTranslationY(0);
        }
    }
}
