/*
 * Fades and slides a detail item's top and bottom overlays as a tall item scrolls past the bottom
 * edge of the list. onCreate walks the top view's subtree once and gathers every GradientDrawable
 * background, GradientColorStateList text color and clickable view, then turns on follow mode.
 * Each scroll event, and the first pre-draw, run updateTranslation. It shifts both overlays by the
 * same offset, toggles the hint and computes an alpha that applyAlpha spreads over the gathered
 * drawables and colors. Binding a new item resets the offsets and alpha to fully visible.
 */
package com.velbeno.gifshow.detail.presenter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment.ListPhotosBinding;
import com.velbeno.gifshow.detail.view.GradientColorStateList;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.utility.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FadeOnScrollPresenter extends ListItemPresenter {
    private ArrayList<View> clickableViews;
    private ArrayList<GradientColorStateList> colorStateLists;
    /**
     * The last alpha applied. It starts at -1, which no computed alpha equals, so the first
     * applyAlpha call always does its work.
     */
    private float currentAlpha;
    private ArrayList<GradientDrawable> backgroundDrawables;
    private View bottomView;
    private View hintView;
    /**
     * Pixel size read from R.dimen.test. It sets both the band over which the alpha ramps and the
     * margins used in updateTranslation; a value of zero turns updateTranslation off.
     */
    private int itemTopOffset;
    private View topView;

    public FadeOnScrollPresenter() {
        this.clickableViews = new ArrayList();
        this.currentAlpha = -1.0f;
        this.colorStateLists = new ArrayList();
        this.backgroundDrawables = new ArrayList();
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        this.itemTopOffset = this.rootView.getResources().getDimensionPixelSize(R.dimen.test);
        this.topView = findViewById(R.id.detail_top_root);
        // The hint view is looked up only inside the top view's subtree.
        this.hintView = this.topView.findViewById(2131494736);
        this.bottomView = findViewById(R.id.detail_bottom_info);
        // Gathered once here, so views added under the top view later are not faded.
        collectViews(this.topView, this.backgroundDrawables, this.colorStateLists, this.clickableViews);
        // Follow mode makes ListItemPresenter register the scroll listener; page-selection mode
        // stays off.
        setSwitches(true, false);
    }

    @Override
    protected final void onBindItem(Photo baseFeed, ListPhotosBinding binding) {
        super.onBindItem(baseFeed, binding);
        // Recycled item views may still carry a previous item's offset and fade, so everything is
        // reset on bind.
        this.topView.setTranslationY(0.0f);
        applyAlpha(1.0f);
        this.bottomView.setTranslationY(0.0f);
        this.topView.setAlpha(1.0f);
        this.bottomView.setAlpha(1.0f);
    }

    @Override
    protected final void onScrolled(RecyclerView recyclerView, View itemView, int dx, int dy) {
        updateTranslation(recyclerView);
    }

    @Override
    protected final void onPreDrawReady() {
        // Posted so the computation runs after the current pre-draw callback has returned.
        AppUtils.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Null makes updateTranslation take the RecyclerView from the bound item's
                // fragment.
                updateTranslation(null);
            }
        });
    }

    private void updateTranslation(RecyclerView recyclerView) {
        float currentAlpha;

        int realOffset;

        if (this.itemTopOffset != 0) {
            View itemView = this.rootView;
            if (itemView.getParent() != null) {
                if (recyclerView == null) {
                    recyclerView = this.currentItem.fragment.recyclerView;
                }

                // height is the list's inner bottom edge (its height minus bottom padding), in the
                // same coordinates as the item's top and bottom.
                int paddingTop = recyclerView.getPaddingTop();
                int height = recyclerView.getHeight() - recyclerView.getPaddingBottom();
                int top = itemView.getTop();
                int bottom = itemView.getBottom();
                // Only items taller than the visible space minus itemTopOffset are moved or faded;
                // shorter ones are left as they are.
                if (itemView.getHeight() > height - paddingTop - this.itemTopOffset) {
                    realOffset = 0;
                    // Overlays are lifted only when the item's bottom hangs below the list edge
                    // and its top is at or above a point a third of the way down the visible
                    // range, plus itemTopOffset. Example: paddingTop 0, height 900, itemTopOffset
                    // 60, top 200, bottom 1100. Then 200 <= 840, 1100 >= 900 and 200 <= 300 + 60,
                    // so realOffset = 900 - 1100 = -200, lifting both overlays by 200 px.
                    if (top <= height - this.itemTopOffset && bottom >= height) {
                        if (top <= ((paddingTop * 2) + height) / 3 + this.itemTopOffset) {
                            realOffset = height - bottom;
                        }
                    }
                    this.bottomView.setTranslationY((float) realOffset);
                    this.topView.setTranslationY((float) realOffset);
                    // The hint is visible only while the overlays are lifted.
                    if (realOffset < 0) {
                        this.hintView.setVisibility(View.VISIBLE);
                    } else {
                        this.hintView.setVisibility(View.GONE);
                    }

                    // The alpha ramps over the first itemTopOffset pixels by which the bottom
                    // overshoots the list edge. With itemTopOffset 60 and the bottom 30 px past
                    // the edge, alpha = 1 - 30/60 = 0.5. An overshoot of 60 px or more gives 0,
                    // and a bottom inside the list gives 1.
                    if (bottom - this.itemTopOffset >= height) {
                        currentAlpha = 0.0f;
                    } else if (bottom >= height) {
                        currentAlpha = 1.0f - ((((float) (bottom - height)) * 1.0f) / ((float) this.itemTopOffset));
                    } else {
                        currentAlpha = 1.0f;
                    }
                    applyAlpha(currentAlpha);
                }

                // Runs for short items too: the overlay controls accept taps only while the top
                // view's alpha is above zero.
                Iterator it = this.clickableViews.iterator();
                while (it.hasNext()) {
                    ((View) it.next()).setClickable(this.topView.getAlpha() > 0.0f);
                }
            }
        }
    }

    private void applyAlpha(float alpha) {
        // Repeated scroll events that produce the same alpha do no work.
        if (this.currentAlpha != alpha) {
            this.currentAlpha = alpha;
            Iterator it;

            it = this.colorStateLists.iterator();
            while (it.hasNext()) {
                ((GradientColorStateList) it.next()).setRatio(1.0f - (alpha * alpha));
            }
            // Both the gray level and the opacity follow alpha. Alpha 1 gives opaque white (argb
            // 255, 255, 255, 255). Alpha 0 gives black at opacity 51, because 255 * 0.2 = 51.
            int c = ((int) (alpha * 255.0f)) & 255;
            int color = Color.argb((int) (255.0d * ((0.8d * alpha) + 0.2d)), c, c, c);
            it = this.backgroundDrawables.iterator();
            while (it.hasNext()) {
                ((GradientDrawable) it.next()).setColor(color);
            }
        }
    }

    private void collectViews(View view, List<GradientDrawable> backgrounds, List<GradientColorStateList> textColors, List<View> clickableViews) {
        // Depth-first walk; one view can land in several lists.
        if (view.getBackground() instanceof GradientDrawable) {
            backgrounds.add((GradientDrawable) view.getBackground());
        }
        if ((view instanceof TextView) && (((TextView) view).getTextColors() instanceof GradientColorStateList)) {
            textColors.add((GradientColorStateList) ((TextView) view).getTextColors());
        }
        if (view.isClickable()) {
            clickableViews.add(view);
        }
        if (view instanceof ViewGroup) {
            // Children are visited from last to first.
            int childCount = ((ViewGroup) view).getChildCount();
            while (true) {
                childCount--;
                if (childCount < 0) {
                    return;
                }
                collectViews(((ViewGroup) view).getChildAt(childCount), backgrounds, textColors, clickableViews);
            }
        }
    }
}
