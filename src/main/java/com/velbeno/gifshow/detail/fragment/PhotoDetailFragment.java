/*
 * Shows the comment list for one photo as a paged recycler list, loaded by a CommentListRequest
 * built from the photo read out of the fragment arguments. Each row is a sliding item, and the
 * presenters inside it share the fragment's CommentActions. The fragment remembers the last row
 * that started sliding, so a slide on another row or an outside reset closes it. When the
 * arguments ask for a header, a PhotoDetailPanelFragment is placed above the list and the wrapping
 * scroll view is re-attached on each back-stack change. The fragment stays registered on EventBus
 * from onCreateView to onDestroy and scrolls to the top when a comment is added to this photo.
 */
package com.velbeno.gifshow.detail.fragment;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.comment.CommentActions;
import com.velbeno.gifshow.detail.comment.CommentAvatarPresenter;
import com.velbeno.gifshow.detail.comment.CommentCopyPresenter;
import com.velbeno.gifshow.detail.comment.CommentDeletePresenter;
import com.velbeno.gifshow.detail.comment.CommentHintPresenter;
import com.velbeno.gifshow.detail.comment.CommentLikePresenter;
import com.velbeno.gifshow.detail.comment.CommentMenuPresenter;
import com.velbeno.gifshow.detail.comment.CommentMorePresenter;
import com.velbeno.gifshow.detail.comment.CommentPresenter;
import com.velbeno.gifshow.detail.comment.CommentReportPresenter;
import com.velbeno.gifshow.detail.comment.CommentSlidePresenter;
import com.velbeno.gifshow.detail.comment.CommentSpacingPresenter;
import com.velbeno.gifshow.detail.comment.CommentTextPresenter;
import com.velbeno.gifshow.detail.comment.CommentVisibilityPresenter;
import com.velbeno.gifshow.detail.event.CommentsEvent;
import com.velbeno.gifshow.entity.Comment;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.fragment.CommentListRequest;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.PageStatusHelper;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.widget.HorizontalSlideView;
import com.velbeno.gifshow.widget.LoadingView;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.utility.EdgeSlopUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.widget.RecyclerViewCompatScrollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * createPageList, createStatusHelper and the adapter's presenters read photo, photoParams,
 * detailController and pageIndex, which stay null or zero until onCreateView has read the
 * arguments.
 */
public class PhotoDetailFragment extends BaseRecyclerFragment<Comment> implements HorizontalSlideView.OnSlideResetListener {
    /**
     * Parcelable stored under "PHOTO"; it is also handed to the text presenter and to the header
     * panel.
     */
    private PhotoDetailActivity.DetailArgs photoParams;

    /**
     * An inner class, so each presenter it builds can reach the fragment's fields; it also acts as
     * the slide listener for every row.
     */
    final class PhotoDetailAdapter extends RecyclerPresenterAdapter<Comment> implements HorizontalSlideView.OnSlideListener {

        @Override
        protected final RecyclerPresenter<Comment> createPresenter(int viewType) {
            PhotoDetailFragment fragment = PhotoDetailFragment.this;
            DetailPresenter presenter = new DetailPresenter();
            // Several presenters bind to the same id: right_free_area_layout gets the text,
            // visibility and hint presenters. The five action presenters share detailController
            // and this fragment, so detailController must be set before rows are created.
            presenter.add(R.id.left_free_area_layout, new CommentAvatarPresenter(PhotoDetailFragment.this.photo)).add(R.id.right_free_area_layout, new CommentTextPresenter(PhotoDetailFragment.this.photo, PhotoDetailFragment.this.photoParams)).add(R.id.slide_view, new CommentSlidePresenter()).add(R.id.delete_view, new CommentDeletePresenter(PhotoDetailFragment.this.detailController, fragment)).add(R.id.menu_view, new CommentMenuPresenter(PhotoDetailFragment.this.detailController, fragment)).add(R.id.report_action_layout, new CommentReportPresenter(PhotoDetailFragment.this.detailController, fragment)).add(R.id.like_action_layout, new CommentLikePresenter(PhotoDetailFragment.this.detailController, fragment)).add(R.id.copy_action_layout, new CommentCopyPresenter(PhotoDetailFragment.this.detailController, fragment)).add(R.id.more_action_layout, new CommentMorePresenter(PhotoDetailFragment.this.detailController, fragment)).add(R.id.right_free_area_layout, new CommentVisibilityPresenter()).add(R.id.right_free_area_layout, new CommentHintPresenter()).add(2131495127, new CommentSpacingPresenter());
            return presenter;
        }

        @Override
        public final void onSlideStart(HorizontalSlideView v) {
            // Close the previously opened item when another one starts sliding.
            if (PhotoDetailFragment.this.slideView != null && PhotoDetailFragment.this.slideView != v && PhotoDetailFragment.this.slideView.opened) {
                PhotoDetailFragment.this.slideView.reset(true);
            }
            // The new row becomes the remembered one, which the next onSlideStart or onSlideReset
            // closes.
            PhotoDetailFragment.this.slideView = v;
        }

        @Override
        protected final View createItemView(ViewGroup parent, int viewType) {
            View view = EdgeSlopUtils.inflateView(parent, R.layout.comment_list_item_slide);
            HorizontalSlideView slideView = (HorizontalSlideView) view.findViewById(R.id.slide_view);
            // Registering this adapter on each row is what lets onSlideStart see every slide.
            slideView.setOnSlideListener(this);
            slideView.setOffsetDelta(0.33f);
            return view;
        }
    }

    final class DetailPresenter extends RecyclerPresenter<Comment> {
    }

    /**
     * Created in onCreateView as a CommentPresenter for the photo; it stays null when the
     * arguments carry no DetailArgs.
     */
    public CommentActions detailController;
    public final CommentLocator commentLocator = new CommentLocator();

    /** Jumps the list to a comment: at once when it is loaded, else after the next page that holds it. */
    public final class CommentLocator {
        /**
         * The comment still waited for; locate clears it on a hit, and onLoadFinished retries it
         * after each page.
         */
        Comment pending;

        public final void locate(Comment target) {
            int index = adapter.indexOf(target);
            // A miss keeps the target pending, and a hit clears it so onLoadFinished stops
            // retrying.
            pending = index < 0 ? target : null;
            if (index >= 0) {
                // Wrapped-adapter positions count header views first, so with 2 headers a comment
                // at adapter index 5 is scrolled to position 7.
                recyclerView.scrollToPosition(wrappedAdapter.headerViews.size() + index);
            }
        }
    }
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Kept so onDestroyView can remove the same instance from the fragment manager.
     */
    private FragmentManager.OnBackStackChangedListener backStackListener;
    /**
     * Taken from photoParams.source and passed to the loading presenter as its page type.
     */
    private int pageIndex;
    private Photo photo;
    /**
     * The last row that started sliding; it may already be closed, so callers check opened.
     */
    private HorizontalSlideView slideView;

    @Override
    public final void onSlideReset() {
        // Only a row that is still open is reset, and it stays remembered afterwards.
        if (this.slideView != null && this.slideView.opened) {
            this.slideView.reset(true);
        }
    }

    @Override
    public final PagedList createPageList() {
        // Needs the photo set by onCreateView; before that the request is built with null.
        return new CommentListRequest(this.photo);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Without arguments or a DetailArgs, photo, detailController and pageIndex stay unset,
            // and isCurrentPage then reports false.
            this.photoParams = (PhotoDetailActivity.DetailArgs) getArguments().getParcelable("PHOTO");
            if (this.photoParams != null) {
                this.photo = this.photoParams.photo;
                // The cast on the next line depends on this being a CommentPresenter;
                // expTagEnabled copies is_pull_from_other_photo, which defaults to false.
                this.detailController = new CommentPresenter(this, this.photo);
                ((CommentPresenter) this.detailController).expTagEnabled = getArguments().getBoolean("is_pull_from_other_photo", false);
                this.pageIndex = this.photoParams.source;
            }
        }
        // Registration lasts until onDestroy while the view can be created again before that, so
        // the check keeps the same object from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Uses the same flag as getLayoutId, so header_container and content_container come from
        // the wrapper layout.
        if (getArguments().getBoolean("extra_show_header", false)) {
            v.findViewById(R.id.header_container).setVisibility(View.VISIBLE);
            final RecyclerViewCompatScrollView scrollView = (RecyclerViewCompatScrollView) v.findViewById(R.id.content_container);
            scrollView.setFixChildHeight(true);
            this.backStackListener = new FragmentManager.OnBackStackChangedListener() {
                @Override
                public final void onBackStackChanged() {
                    // recyclerView is read when each back-stack change fires, so a list created
                    // later is the one that gets attached.
                    scrollView.attachRecyclerView(PhotoDetailFragment.this.recyclerView);
                }
            };
            getFragmentManager().addOnBackStackChangedListener(this.backStackListener);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            PhotoDetailPanelFragment fragment = new PhotoDetailPanelFragment();
            // The panel gets a back-reference to this fragment and the same arguments; replace
            // drops any panel already in header_container.
            fragment.panelContext.detailFragment = this;
            fragment.photoParams = this.photoParams;
            // commit() runs the transaction later on the main thread, so the panel is not yet
            // attached when this method returns.
            ft.replace(R.id.header_container, fragment).commit();
        }
        return v;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TypedArray array = getContext().obtainStyledAttributes(R.styleable.KwaiTheme);
        // The background comes from the theme's contentBackground and falls back to white; recycle
        // frees the TypedArray after this single read.
        int bgColor = array.getColor(R.styleable.KwaiTheme_contentBackground, getResources().getColor(android.R.color.white));
        array.recycle();
        this.recyclerView.setBackgroundColor(bgColor);
        this.recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (PhotoDetailFragment.this.layoutChangeListener != null) {
                    PhotoDetailFragment.this.layoutChangeListener.onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // getFragmentManager() can be null once the fragment is detached, hence the check.
        // Clearing the field makes a repeated call do nothing.
        if (this.backStackListener != null && getFragmentManager() != null) {
            getFragmentManager().removeOnBackStackChangedListener(this.backStackListener);
        }
        this.backStackListener = null;
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        // Pairs with the register in onCreateView, which lasts across view re-creation.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final RecyclerPresenterAdapter<Comment> createAdapter() {
        return new PhotoDetailAdapter();
    }

    @Override
    public final int getLayoutId() {
        return getArguments().getBoolean("extra_show_header", false) ? R.layout.photo_detail_comment_list_wrapper : R.layout.comment_activity_list;
    }

    @Override
    public final PageStatusHelper createStatusHelper() {
        // Its constructor appends two footers to wrappedAdapter, so the wrapped adapter must exist
        // by the time this is called.
        PhotoDetailLoadingPresenter loadingPresenter = new PhotoDetailLoadingPresenter(this, this.pageIndex);
        loadingPresenter.useCustomLoading = true;
        if (loadingPresenter.useCustomLoading) {
            loadingPresenter.loadingView.setLoadingSize(LoadingView.LoadingSize.SMALL);
            FrameLayout.LayoutParams itemLayoutParams = (FrameLayout.LayoutParams) loadingPresenter.loadingView.findViewById(R.id.wz).getLayoutParams();
            if (itemLayoutParams != null) {
                // The loading item becomes a 30 dp square with a 10 dp top margin.
                int size = UiUtils.dpToPx(GifshowApplication.getInstance(), 30.0f);
                itemLayoutParams.height = size;
                itemLayoutParams.width = size;
                itemLayoutParams.topMargin = UiUtils.dpToPx(GifshowApplication.getInstance(), 10.0f);
            }
        } else {
            loadingPresenter.loadingView.setLoadingSize(LoadingView.LoadingSize.LARGE);
        }
        // Bottom padding is the bottom bar height less 1 dp; for example, a 150 px bar where 1 dp
        // is 3 px gives 147 px.
        loadingPresenter.loadingView.findViewById(R.id.wx).setPadding(0, 0, 0, loadingPresenter.host.getContext().getResources().getDimensionPixelOffset(R.dimen.photo_detail_bottom_bar_height) - UiUtils.dpToPx(GifshowApplication.getInstance(), 1.0f));
        return loadingPresenter;
    }

    @Override
    public final void onLoadFinished(boolean hasMoreData, boolean empty) {
        super.onLoadFinished(hasMoreData, empty);
        // Retried after each page, so a comment not yet loaded stays pending until a page brings
        // it in.
        if (commentLocator.pending != null) {
            commentLocator.locate(commentLocator.pending);
        }
        // Logs an element event with fixed codes after every page load, whatever the result.
        GifshowApplication.getLogManager().logElementEvent(new LogManager.ElementRequest(7, 305));
    }

    @Override
    public final boolean isCurrentPage() {
        // False until onCreateView has taken a photo from the arguments.
        return super.isCurrentPage() && this.photo != null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentsEvent event) {
        // Delivered on the main thread by ThreadMode.MAIN, so touching the list here is allowed.
        // The photo is compared with equals, and only ADD events scroll the list.
        if (event.photo.equals(this.photo) && event.operation == CommentsEvent.Operation.ADD) {
            this.recyclerView.smoothScrollToPosition(0);
        }
    }
}
