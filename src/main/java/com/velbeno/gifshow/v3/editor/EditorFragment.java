/*
 * Base fragment for an editor's bottom panel. It wires the cancel and confirm buttons to onDismiss
 * and the editor callback, animates the panel in and out, and fades a list of views together. On
 * entry with a non-zero animation resource, an overshoot interpolator also drives the parent
 * EditorContainer's shadow height; when that animation ends the top bar fades and onPanelReady()
 * runs. On exit the view is set GONE. The hidden flag is saved under "pageIsHidden" and read back
 * in onCreate, and bindViews() must receive the inflated view before the buttons and bars take
 * part.
 */
package com.velbeno.gifshow.v3.editor;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import com.kwai.mercury.R;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.v3.widget.EditorContainer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EditorFragment extends BaseRecyclerFragment {
    /**
     * Set by the owning editor on its first entry; while null the buttons only run onDismiss.
     */
    public BaseFragment.EditorCallback editorCallback;

    /**
     * Only one of the two fades runs at a time, because starting one cancels the other.
     */
    private ValueAnimator hideAnimator;

    /**
     * While true, onHiddenChanged() sets the view back to visible after the superclass call. disableKeepVisible() turns
     * this off.
     */
    protected boolean keepPanelVisible = true;

    private ValueAnimator showAnimator;

    protected View bottomBar;

    protected View cancelButton;

    protected View confirmButton;

    /**
     * Every view here gets the same alpha on each fade frame; with an empty list the fades change
     * nothing.
     */
    public List<View> fadeViews = new ArrayList<View>();

    /**
     * isPanelShown() reports false while this is null.
     */
    public View panelView;

    protected View topBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the flag that onSaveInstanceState() saves. Only a saved state whose flag is false leads to the call
        // below.
        if (savedInstanceState != null && !savedInstanceState.getBoolean("pageIsHidden", false))
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (this.keepPanelVisible && getView() != null)
            getView().setVisibility(View.VISIBLE);
        // Runs on every hide change, after the view may have been forced visible again.
        onHideStateChanged(hidden);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // outState must not be null here.
        outState.putBoolean("pageIsHidden", isHidden());
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation2;
        // A non-zero resource on entry gets the overshoot animation below. A zero resource goes to
        // the superclass. A non-zero resource on exit hides the view when it ends.
        if (nextAnim == 0 || enter) {
            Animation animation;
            // Only entry with a real resource gets the custom interpolator and end listener; entry
            // with 0 goes to the superclass.
            if (enter && nextAnim != 0) {
                animation = AnimationUtils.loadAnimation(getContext(), nextAnim);
                animation.setInterpolator(new OvershootInterpolator(0.8F) {
                    public float getInterpolation(float input) {
                        input = super.getInterpolation(input);
                        if (EditorFragment.this.getView() != null && EditorFragment.this.getView().getParent() instanceof EditorContainer) {
                            EditorContainer editorContainer = (EditorContainer)EditorFragment.this.getView().getParent();
                            // The overshoot pushes input above 1.0, so the shadow is the share of
                            // the container's height the panel has overshot. For example, a height
                            // of 400 with input 1.25 gives ceil(100.0) = 100. Input below 1 gives
                            // a negative value, which is clamped to 0.
                            editorContainer.shadowHeight = (int)Math.ceil((editorContainer.getHeight() * (input - 1.0F)));
                            if (editorContainer.shadowHeight < 0)
                                editorContainer.shadowHeight = 0;
                            // Redrawn on every frame so the shadow follows the animation.
                            editorContainer.invalidate();
                        }
                        return input;
                    }
                });
                animation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationEnd(Animation anim) {
                        if (EditorFragment.this.topBar != null) {
                            EditorFragment.this.topBar.setVisibility(View.VISIBLE);
                            EditorFragment.this.topBar.setAlpha(1.0F);
                            // Shown at full alpha, then faded out over twice the entry animation's
                            // length.
                            EditorFragment.this.topBar.animate().alpha(0.0F).setDuration(anim.getDuration() * 2L);
                        }
                        // Tells subclasses the entry animation has finished.
                        EditorFragment.this.onPanelReady();
                    }

                    public void onAnimationRepeat(Animation anim) {
                    }

                    public void onAnimationStart(Animation anim) {
                    }
                });
                // Both bars are reset to visible and opaque before entry, undoing the bottom bar's
                // fade from an earlier exit.
                if (this.topBar != null) {
                    this.topBar.setAlpha(1.0F);
                    this.topBar.setVisibility(View.VISIBLE);
                }
                if (this.bottomBar != null) {
                    this.bottomBar.setAlpha(1.0F);
                    this.bottomBar.setVisibility(View.VISIBLE);
                }
                animation2 = animation;
            } else {
                animation2 = super.onCreateAnimation(transit, enter, nextAnim);
            }
        } else {
            // Exit with a non-zero resource: the panel ends up GONE once the animation stops.
            animation2 = AnimationUtils.loadAnimation(getContext(), nextAnim);
            animation2.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation anim) {
                    if (EditorFragment.this.getView() != null)
                        EditorFragment.this.getView().setVisibility(View.GONE);
                }

                // The view is hidden on repeat as well as at the end.
                public void onAnimationRepeat(Animation anim) {
                    if (EditorFragment.this.getView() != null)
                        EditorFragment.this.getView().setVisibility(View.GONE);
                }

                public void onAnimationStart(Animation anim) {
                    if (EditorFragment.this.bottomBar != null) {
                        EditorFragment.this.bottomBar.setVisibility(View.VISIBLE);
                        EditorFragment.this.bottomBar.setAlpha(1.0F);
                        // Fades over half the exit length, e.g. 150 ms for a 300 ms animation.
                        EditorFragment.this.bottomBar.animate().alpha(0.0F).setDuration(anim.getDuration() / 2L);
                    }
                }
            });
        }
        return animation2;
    }

    /**
     * After this call, onHiddenChanged() leaves the view's visibility to the superclass.
     */
    public final void disableKeepVisible() {
        this.keepPanelVisible = false;
    }

    public final void fadeIn() {
        // A call while a fade-in is running is ignored, so repeated calls don't restart it.
        if (this.showAnimator == null || !this.showAnimator.isRunning()) {
            // A running fade-out is cancelled, and the new fade-in starts from alpha 0 rather than
            // from the current alpha.
            if (this.hideAnimator != null && this.hideAnimator.isRunning())
                this.hideAnimator.cancel();
            // Linear 0 to 1 over 300 ms, applied to each view in fadeViews on every frame.
            this.showAnimator = ValueAnimator.ofFloat(new float[] { 0.0F, 1.0F });
            this.showAnimator.setInterpolator(new LinearInterpolator());
            this.showAnimator.setDuration(300L);
            this.showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animator) {
                    Iterator<View> iterator = EditorFragment.this.fadeViews.iterator();
                    while (iterator.hasNext())
                        iterator.next().setAlpha(((Float)animator.getAnimatedValue()).floatValue());
                }
            });
            this.showAnimator.start();
        }
    }

    public final void fadeOut() {
        // Mirror of fadeIn(): ignored while a fade-out runs; a running fade-in is cancelled and
        // alpha restarts from 1.
        if (this.hideAnimator == null || !this.hideAnimator.isRunning()) {
            if (this.showAnimator != null && this.showAnimator.isRunning())
                this.showAnimator.cancel();
            this.hideAnimator = ValueAnimator.ofFloat(new float[] { 1.0F, 0.0F });
            this.hideAnimator.setInterpolator(new LinearInterpolator());
            this.hideAnimator.setDuration(300L);
            this.hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animator) {
                    Iterator<View> iterator = EditorFragment.this.fadeViews.iterator();
                    while (iterator.hasNext())
                        iterator.next().setAlpha(((Float)animator.getAnimatedValue()).floatValue());
                }
            });
            this.hideAnimator.start();
        }
    }

    /**
     * Each view is optional; an id that is not found leaves the field null, and every use checks
     * for that.
     */
    public final void bindViews(View view) {
        this.cancelButton = view.findViewById(R.id.editor_cancel);
        this.bottomBar = view.findViewById(R.id.editor_bottom_bar);
        this.confirmButton = view.findViewById(R.id.editor_confirm);
        this.topBar = view.findViewById(R.id.editor_top_bar);
        if (this.cancelButton != null)
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancel passes false to onDismiss before the callback closes the editor;
                    // confirm below passes true.
                    EditorFragment.this.onDismiss(false);
                    if (EditorFragment.this.editorCallback != null)
                        EditorFragment.this.editorCallback.closeEditor();
                }
            });
        if (this.confirmButton != null)
            this.confirmButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EditorFragment.this.onDismiss(true);
                    if (EditorFragment.this.editorCallback != null)
                        EditorFragment.this.editorCallback.closeEditor();
                }
            });
    }

    /**
     * Hook: confirmed is true for the confirm button and false for cancel and for
     * BaseEditor.dismiss().
     */
    public void onDismiss(boolean confirmed) {
    }

    public boolean isPanelShown() {
        // View.isShown() also needs every ancestor to be visible and the view to be attached, so a
        // hidden parent gives false.
        return (this.panelView != null) ? this.panelView.isShown() : false;
    }

    /**
     * Hook run when the entry animation ends.
     */
    public void onPanelReady() {
    }

    /**
     * Hook for subclasses: the panel was hidden (true) or shown again (false).
     */
    protected void onHideStateChanged(boolean hidden) {
    }
}
