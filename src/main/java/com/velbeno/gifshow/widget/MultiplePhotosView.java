/*
 * Shows a project's photos as swipeable pages with a circle indicator, each page an image loaded
 * from the project's photo file with the project's filter applied by FilterEffectPostprocessor.
 * Page views are cached by position and reused, and the filter last applied at each position is
 * remembered so every new request is paired with one carrying the earlier filter. Each page is
 * tagged with a string built from the current filter and background, and getItemPosition compares
 * that tag to decide which pages the pager must recreate. Clicks on any page reach one external
 * listener with this view as the source.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velbeno.gifshow.adapter.FilterEffectPostprocessor;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.model.MultiplePhotosProject.PhotoItem;
import com.velbeno.gifshow.model.MultiplePhotosProject.ProjectConfig;
import com.velbeno.gifshow.model.MultiplePhotosProject.ProjectInfo;
import com.velbeno.widget.viewpager.CustomViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MultiplePhotosView extends BaseMultiplePhotosView {
    PagerAdapter adapter;
    /**
     * Page roots indexed by position; an entry is inflated on first request for a new index and
     * kept for reuse afterwards.
     */
    List<View> pageViews = new ArrayList();
    CircleIndicator indicator;
    CustomViewPager viewPager;
    View.OnClickListener externalClickListener;
    /**
     * Per position, a copy of the project filter that was in force when that page was last
     * instantiated; it drives the earlier-filter request next time.
     */
    SparseArray<ProjectConfig> filterInfos = new SparseArray();
    /**
     * Shared by every page so a click on any photo is reported as a click on the whole view.
     */
    OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (MultiplePhotosView.this.externalClickListener != null) {
                MultiplePhotosView.this.externalClickListener.onClick(MultiplePhotosView.this);
            }
        }
    };

    private final class PhotoPagerAdapter extends PagerAdapter {
        private PhotoPagerAdapter() {
        }

        @Override
        public final int getCount() {
            // Zero pages while no project or photo list is set.
            if (MultiplePhotosView.this.project == null || MultiplePhotosView.this.project.photos == null) {
                return 0;
            }
            return MultiplePhotosView.this.project.photos.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            View rootView;
            // Reuse assumes pages are first requested in ascending order, because a new view is
            // appended at the end of the list, not stored at index position.
            if (MultiplePhotosView.this.pageViews == null || MultiplePhotosView.this.pageViews.size() <= position) {
                rootView = LayoutInflater.from(container.getContext()).inflate(2131689796, container, false);
                MultiplePhotosView.this.pageViews.add(rootView);
            } else {
                rootView = MultiplePhotosView.this.pageViews.get(position);
            }
            // A view may have only one parent, so a cached page still attached elsewhere is
            // detached before being added here.
            if (rootView.getParent() != null && rootView.getParent() != container) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            if (container.indexOfChild(rootView) == -1) {
                // -1 for width and height is MATCH_PARENT, so the page fills the pager.
                container.addView(rootView, -1, -1);
            }
            rootView.setBackgroundColor(MultiplePhotosView.this.getResources().getColor(MultiplePhotosView.this.backgroundColorRes));
            PhotoItem modelBean = null;
            if (position < getCount()) {
                modelBean = MultiplePhotosView.this.project.photos.get(position);
            }
            KwaiImageView imageView = (KwaiImageView) rootView.findViewById(2131493571);
            ProjectConfig defaultFilterInfo = MultiplePhotosView.this.project.filterInfo;
            String tagSuffix = "";
            if (!(imageView == null || modelBean == null)) {
                // This request carries the project's current filter.
                ImageRequestBuilder currentBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(MultiplePhotosView.this.project.getPhotoFile(modelBean.path)));
                if (!(MultiplePhotosView.this.project == null || defaultFilterInfo == null)) {
                    currentBuilder.j = new FilterEffectPostprocessor(defaultFilterInfo.getFilter(), defaultFilterInfo.intensity, defaultFilterInfo.type);
                }
                File effectFile = MultiplePhotosView.this.project.getPhotoFile(modelBean.path);
                // A missing photo file makes the tag end in "null", so it can never equal
                // buildTagPrefix() and the page is always recreated on refresh.
                if (effectFile == null || !effectFile.isFile() || !effectFile.exists()) {
                    tagSuffix = "null";
                } else {
                    tagSuffix = "";
                }
                // This request carries the filter stored for this position at its previous
                // instantiation, or none the first time; both requests go into one controller that
                // also reuses the view's old controller.
                ImageRequestBuilder previousBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(effectFile));
                if (MultiplePhotosView.this.filterInfos.get(position) != null) {
                    ProjectConfig photoEffect = MultiplePhotosView.this.filterInfos.get(position);
                    previousBuilder.j = new FilterEffectPostprocessor(photoEffect.getFilter(), photoEffect.intensity, photoEffect.type);
                }
                imageView.setController(((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.a().setOldController(imageView.getController())).c(previousBuilder.a())).b(currentBuilder.a())).c());
            }
            // Skipped when height is 0 to avoid dividing by zero.
            if (!(modelBean == null || modelBean.height <= 0)) {
                imageView.setAspectRatio(((float) modelBean.width) / ((float) modelBean.height));
            }
            // Must come after the earlier filter is read above; it stores the current filter as
            // the earlier one for the next instantiation of this position.
            MultiplePhotosView.this.filterInfos.put(position, new ProjectConfig(defaultFilterInfo));
            rootView.setTag(buildTagPrefix() + tagSuffix);
            rootView.setOnClickListener(MultiplePhotosView.this.itemClickListener);
            return rootView;
        }

        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public final void a(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Joins filter name, intensity, type and background resource with underscores; empty when
         * no project or filter is set.
         */
        private String buildTagPrefix() {
            if (!(MultiplePhotosView.this.project == null || MultiplePhotosView.this.project.filterInfo == null)) {
                return MultiplePhotosView.this.project.filterInfo.name + "_" + MultiplePhotosView.this.project.filterInfo.intensity + "_" + MultiplePhotosView.this.project.filterInfo.type + "_" + MultiplePhotosView.this.backgroundColorRes;
            }
            return "";
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager destroy and re-create the page. That happens when
            // there are no photos, or when the page's tag no longer matches the current filter and
            // background.
            if (MultiplePhotosView.this.project == null || MultiplePhotosView.this.project.photos == null || MultiplePhotosView.this.project.photos.size() == 0 || !buildTagPrefix().equals(((View) object).getTag())) {
                return PagerAdapter.POSITION_NONE;
            }
            // -1 equals PagerAdapter.POSITION_UNCHANGED, so the page is kept as is.
            return -1;
        }
    }

    private MultiplePhotosView(Context context, AttributeSet attrs) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(2131689821, this, true);
        this.viewPager = (CustomViewPager) findViewById(2131495329);
        this.indicator = (CircleIndicator) findViewById(2131494816);
        this.adapter = new PhotoPagerAdapter();
        // The adapter must be set on the pager before the indicator is bound to it, and the
        // indicator's data set observer is then handed to the adapter.
        this.viewPager.setAdapter(this.adapter);
        this.indicator.setViewPager(this.viewPager);
        this.adapter.a(this.indicator.getDataSetObserver());
    }

    public MultiplePhotosView(Context context) {
        this(context, null);
    }

    @Override
    public final void setOnClickListener(View.OnClickListener listener) {
        this.externalClickListener = listener;
    }

    /**
     * The listener is not stored; this view reports no swipes.
     */
    @Override
    public final void setOnSwipeListener(BaseMultiplePhotosView.OnSwipeListener listener) {
    }

    @Override
    public final void refresh() {
        if (this.adapter != null) {
            this.adapter.d();
        }
    }

    @Override
    public final ProjectConfig getFilterInfo() {
        return this.project != null ? this.project.filterInfo : null;
    }

    @Override
    public final void setFilterInfo(ProjectInfo projectInfo) {
        // The project is replaced even when null, but pages are reloaded only for a non-null one.
        // The indicator reset is posted so it runs after this call returns, and only when there
        // are pages.
        this.project = projectInfo;
        if (projectInfo != null && this.adapter != null) {
            this.adapter.d();
            this.viewPager.post(new Runnable() {
                @Override
                public final void run() {
                    if (MultiplePhotosView.this.indicator != null && MultiplePhotosView.this.adapter.getCount() > 0) {
                        MultiplePhotosView.this.indicator.setSelectedPosition(0);
                    }
                }
            });
        }
    }
}
