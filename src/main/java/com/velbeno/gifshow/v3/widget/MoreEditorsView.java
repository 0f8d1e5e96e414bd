/*
 * Inflates a panel of editor buttons and binds its views through ButterKnife. The crop, decoration
 * and text clicks each report a fixed editor model to the listener. The more button runs collapse,
 * which slides the editor containers down and fades the filter container. collapse tells the
 * listener when it starts and, through the crop animation's callbacks, when hiding ends.
 * suppressCallback lets a caller run the animation without the hide notice.
 */
package com.velbeno.gifshow.v3.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.v3.EditorManager;
import com.velbeno.gifshow.widget.ActionBarClickListener;

public class MoreEditorsView extends FrameLayout {
    /**
     * When true, collapse still animates and hides the more button, but onMoreHidden is not sent.
     */
    public boolean suppressCallback;
    /**
     * Must be set before any click or collapse, because the editor click handlers and collapse
     * call it without a null check.
     */
    private MoreEditorsListener listener;
    @BindView(2131493743)
    public View mMoreBtn;
    @BindView(2131493207)
    View mDecorationContainer;
    @BindView(2131494361)
    View mTextContainer;
    @BindView(2131493193)
    public View mCropContainer;
    @BindView(2131493386)
    public View mFilterContainer;
    /**
     * Clicks on the more button reach collapse only through this listener, by way of onClickMore.
     */
    private final ActionBarClickListener moreClickListener = new ActionBarClickListener() {
        @Override
        public final void doClick(View v) {
            // Runs only after the debounce in ActionBarClickListener lets the click through.
            MoreEditorsView.this.collapse();
        }
    };

    /**
     * The views behind these handlers come from the generated binding, which wraps each handler in
     * a debouncing click listener.
     */
    @OnClick({2131493193})
    void onClickCrop() {
        this.listener.onEditorSelected(EditorManager.EditorItemModel.MODEL_CROP);
    }

    @OnClick({2131493207})
    void onClickDecoration() {
        this.listener.onEditorSelected(EditorManager.EditorItemModel.MODEL_DECORATION);
    }

    @OnClick({2131494361})
    void onClickText() {
        this.listener.onEditorSelected(EditorManager.EditorItemModel.MODEL_TEXT);
    }

    @OnClick({2131493743})
    void onClickMore() {
        this.moreClickListener.onClick(this.mMoreBtn);
    }

    public MoreEditorsView(Context context) {
        super(context);
        inflate(context, R.layout.more_editors_view, this);
        ButterKnife.bind(this, this);
    }

    public MoreEditorsListener getListener() {
        return this.listener;
    }

    public void setListener(MoreEditorsListener listener) {
        this.listener = listener;
    }

    public final void collapse() {
        // The button stays shown until the crop animation ends or is cancelled.
        this.mMoreBtn.setVisibility(View.VISIBLE);
        // Every offset is a multiple of one dimension. With 40 px, crop slides 120 px and
        // decoration and text slide 80 px.
        int offset0 = (int) getContext().getResources().getDimension(2131230974);
        int offset1 = offset0 * 2;
        final int offset2 = offset0 * 3;
        ObjectAnimator partAnimator = ObjectAnimator.ofFloat(this.mCropContainer, "translationY", 0.0f, offset2).setDuration(200L);
        partAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationStart(Animator animation) {
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                // Android follows a cancel with an end call. Comparing the crop view's position
                // with the final offset keeps that end call from reporting a second hide unless
                // the slide had finished.
                if (!MoreEditorsView.this.suppressCallback && MoreEditorsView.this.mCropContainer.getTranslationY() == offset2) {
                    MoreEditorsView.this.listener.onMoreHidden();
                }
                MoreEditorsView.this.mMoreBtn.setVisibility(View.GONE);
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                if (!MoreEditorsView.this.suppressCallback) {
                    MoreEditorsView.this.listener.onMoreHidden();
                }
                MoreEditorsView.this.mMoreBtn.setVisibility(View.GONE);
            }

            @Override
            public final void onAnimationRepeat(Animator animation) {
            }
        });
        partAnimator.start();
        // These three run alongside the crop slide for the same 200 ms. Only the crop animator
        // carries the listener, so it alone decides when hiding is reported.
        ObjectAnimator.ofFloat(this.mDecorationContainer, "translationY", 0.0f, offset1).setDuration(200L).start();
        ObjectAnimator.ofFloat(this.mTextContainer, "translationY", 0.0f, offset1).setDuration(200L).start();
        ObjectAnimator.ofFloat(this.mFilterContainer, "alpha", 1.0f, 0.0f).setDuration(200L).start();
        // Sent as soon as the animators start, before any of them finish.
        this.listener.onMoreShown();
    }

    public interface MoreEditorsListener {
        void onEditorSelected(EditorManager.EditorItemModel editorItem);

        void onMoreHidden();

        void onMoreShown();
    }
}
