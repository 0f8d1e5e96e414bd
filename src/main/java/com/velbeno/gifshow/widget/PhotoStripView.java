/*
 * Lists a project's photos in a vertical RecyclerView, each row bound by PhotoItemPresenter to an
 * image with the project's filter applied. The filter used at a row's last bind is kept as the
 * image view's tag, so the next bind also builds a request with that earlier filter. When a swipe
 * listener is set, touches are intercepted and run through a GestureDetector that turns long, fast
 * horizontal flings into left or right swipes. Row clicks are forwarded to one external listener
 * with the strip as the source.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.adapter.FilterEffectPostprocessor;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.MultiplePhotosProject.PhotoItem;
import com.velbeno.gifshow.model.MultiplePhotosProject.ProjectConfig;
import com.velbeno.gifshow.model.MultiplePhotosProject.ProjectInfo;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.UiUtils;

public final class PhotoStripView extends BaseMultiplePhotosView {
    PhotoStripAdapter adapter;
    RecyclerView recyclerView;
    OnClickListener clickListener;
    private BaseMultiplePhotosView.OnSwipeListener swipeListener;
    private GestureDetector gestureDetector;
    /**
     * Shared by all rows so any row click is reported as a click on the whole strip.
     */
    OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (PhotoStripView.this.clickListener != null) {
                PhotoStripView.this.clickListener.onClick(PhotoStripView.this);
            }
        }
    };

    private final class PhotoStripAdapter extends RecyclerPresenterAdapter<PhotoItem> {
        private PhotoStripAdapter() {
        }

        @Override
        protected final View createItemView(ViewGroup parent, int viewType) {
            return EdgeSlopUtils.inflateView(parent, 2131689745);
        }

        @Override
        protected final RecyclerPresenter<PhotoItem> createPresenter(int viewType) {
            RecyclerPresenter<PhotoItem> presenter = new RecyclerPresenter<>();
            // Each row gets a single PhotoItemPresenter added at index 0.
            presenter.add(0, new PhotoItemPresenter());
            return presenter;
        }
    }

    private final class PhotoItemPresenter extends RecyclerPresenter {
        private PhotoItemPresenter() {
        }

        @Override
        public final void bind(Object model, Object obj) {
            // Requires a non-null project with a filterInfo and a non-null photo, since all three
            // are dereferenced without checks.
            PhotoItem modelBean = (PhotoItem) model;
            KwaiImageView imageView = (KwaiImageView) findView(2131493571);
            ProjectConfig defaultFilterInfo = PhotoStripView.this.project.filterInfo;
            ImageRequestBuilder currentBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(PhotoStripView.this.project.getPhotoFile(modelBean.path)));
            currentBuilder.j = new FilterEffectPostprocessor(defaultFilterInfo.getFilter(), defaultFilterInfo.intensity, defaultFilterInfo.type);
            ImageRequest originalRequest = currentBuilder.a();
            ImageRequestBuilder previousBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(PhotoStripView.this.project.getPhotoFile(modelBean.path)));
            // Rows are recycled, so the tag holds the filter from this view's previous bind, which
            // may have been for a different photo; on a fresh view there is no tag and no earlier
            // filter.
            if (imageView.getTag() instanceof ProjectConfig) {
                ProjectConfig photoEffect = (ProjectConfig) imageView.getTag();
                previousBuilder.j = new FilterEffectPostprocessor(photoEffect.getFilter(), photoEffect.intensity, photoEffect.type);
            }
            // Both requests, the earlier-filter one and the current one, go into one controller
            // that reuses the view's old controller.
            AbstractDraweeController controller = ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.a().c(previousBuilder.a())).setOldController(imageView.getController())).b(originalRequest)).c();
            imageView.setAspectRatio((float) modelBean.width / modelBean.height);
            imageView.setController(controller);
            // A copy of the current filter is stored so the next bind of this view sees it as the
            // earlier one.
            imageView.setTag(new ProjectConfig(defaultFilterInfo));
            rootView.setOnClickListener(PhotoStripView.this.itemClickListener);
        }
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final int minVelocity;
        private final int swipeThreshold;

        private SwipeGestureListener() {
            this.minVelocity = 200;
            // swipeThreshold is UiUtils.dpToPx of 60, so it scales with screen density; the
            // velocity limit is compared as the literal 200.
            this.swipeThreshold = UiUtils.dpToPx(GifshowApplication.getInstance(), 60.0f);
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (PhotoStripView.this.swipeListener == null) {
                return false;
            }
            // Leftward fling: start x minus end x must exceed the threshold. Example: with a 120
            // px threshold, a fling from x=300 to x=150 at velocityX -500 calls onSwipeLeft.
            if (e1.getX() - e2.getX() > ((float) this.swipeThreshold) && Math.abs(velocityX) > 200.0f) {
                PhotoStripView.this.swipeListener.onSwipeLeft();
            } else if (e2.getX() - e1.getX() > ((float) this.swipeThreshold) && Math.abs(velocityX) > 200.0f) {
                PhotoStripView.this.swipeListener.onSwipeRight();
            }
            // Any fling is consumed once a listener is set, even one too short or slow to count as
            // a swipe.
            return true;
        }
    }

    private PhotoStripView(Context context, AttributeSet attrs) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(2131689834, this, true);
        this.recyclerView = (RecyclerView) findViewById(2131495365);
        // Orientation 1 is LinearLayoutManager.VERTICAL, unreversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        this.adapter = new PhotoStripAdapter();
        this.recyclerView.setAdapter(this.adapter);
        this.gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener());
    }

    public PhotoStripView(Context context) {
        this(context, null);
    }

    @Override
    public final void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public final ProjectConfig getFilterInfo() {
        return this.project != null ? this.project.filterInfo : null;
    }

    @Override
    public final void setFilterInfo(ProjectInfo projectInfo) {
        this.project = projectInfo;
        if (projectInfo != null && this.adapter != null) {
            // The adapter shows the project's own photo list, then every row is rebound.
            this.adapter.setList(this.project.photos);
            this.adapter.observable.notifyChanged();
        }
    }

    @Override
    public final void refresh() {
        if (this.adapter != null) {
            this.adapter.observable.notifyChanged();
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Without a swipe listener, interception is left to the parent class. With one, every
        // touch goes to the detector and interception follows its result, so a fling it handles is
        // taken from the rows.
        if (this.swipeListener == null) {
            return super.onInterceptTouchEvent(ev);
        }
        return this.gestureDetector.onTouchEvent(ev);
    }

    @Override
    public final void setOnSwipeListener(BaseMultiplePhotosView.OnSwipeListener listener) {
        this.swipeListener = listener;
    }
}
