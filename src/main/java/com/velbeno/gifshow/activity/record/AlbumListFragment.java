/*
 * Lists local albums in a recycler fragment and reports which one the user picks. Each page
 * request runs AlbumQuery, and loading starts only after storage write permission is granted;
 * pull-to-refresh is off. Every row is an AlbumListPresenter showing name, photo count and cover.
 * A click stores the row position in selectedAlbumIndex, posts AlbumSelectedEvent on the default
 * EventBus and calls the host activity when it implements OnAlbumSelectListener; rows compare
 * their position with that shared index when bound to disable the chosen one.
 */
package com.velbeno.gifshow.activity.record;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.AlbumListResponse;
import com.velbeno.gifshow.entity.CollatedItem;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.media.album.AlbumQuery;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.utility.UiUtils;

import io.reactivex.internal.functions.Functions;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public final class AlbumListFragment extends BaseRecyclerFragment<CollatedItem> {
    /**
     * Position of the chosen album, shared by all rows; as an int field it starts at 0, so the
     * first row is bound disabled until another is picked.
     */
    int selectedAlbumIndex;
    /**
     * Set in onAttach only when the activity implements the interface; otherwise null, and
     * selectAlbum skips the callback.
     */
    OnAlbumSelectListener albumListener;
    /**
     * True from the constructor; when false the count view is made INVISIBLE, so it still takes
     * its space in the row.
     */
    public boolean showPhotoCount;

    final class AlbumListAdapter extends RecyclerPresenterAdapter<CollatedItem> {
        @Override
        protected final View createItemView(ViewGroup viewGroup, int viewType) {
            return UiUtils.inflateView(viewGroup, R.layout.album_list_item);
        }

        @Override
        protected final RecyclerPresenter<CollatedItem> createPresenter(int viewType) {
            return new AlbumListPresenter();
        }
    }

    public static final class AlbumRefreshEvent {
    }

    class AlbumListPresenter extends RecyclerPresenter {
        @BindView(2131493523)
        KwaiImageView mImageView;
        @BindView(2131493604)
        TextView mLabelView;
        @BindView(2131493870)
        TextView mPhotoCountView;

        /**
         * Binds one album row. Rows are recycled, so the texts, count visibility, cover and
         * enabled state are all set on every bind.
         */
        @Override
        protected final void onBind(Object item, Object extra) {
            CollatedItem album = (CollatedItem) item;
            super.onBind(album, extra);
            this.mLabelView.setText(album.name);
            this.mPhotoCountView.setText(String.valueOf(album.count));
            this.mPhotoCountView.setVisibility(AlbumListFragment.this.showPhotoCount ? 0 : 4);
            String coverPath = album.coverPath;
            // Clear any cover left from the row's previous album.
            this.mImageView.setController(null);
            // The cover loads only when the path is non-empty and the file exists; otherwise the
            // controller stays cleared, so no cover from a previous album remains.
            if(!TextUtils.isEmpty(coverPath)) {
                File file = new File(coverPath);
                if(file.exists()) {
                    this.mImageView.setPlaceHolderImage(R.drawable.media_cover_placeholder);
                    // The image is requested at 30 dp in both dimensions, converted to pixels for
                    // the application's display.
                    this.mImageView.setImageUri(Uri.fromFile(file), UiUtils.dpToPx(GifshowApplication.getInstance(), 30f),
                            UiUtils.dpToPx(GifshowApplication.getInstance(), 30f));
                }
            }

            // The currently selected album cannot be picked again
            if(AlbumListFragment.this.selectedAlbumIndex == this.getPosition()) {
                this.rootView.setEnabled(false);
            }
            else {
                // Re-enabling matters for recycled rows: a view disabled while showing the
                // selected album would otherwise stay disabled at its new position.
                this.rootView.setEnabled(true);
            }
        }

        @Override
        protected final void onInitViews() {
            super.onInitViews();
            ButterKnife.bind(this, this.rootView);
        }

        /**
         * Handles a row click. Only the index is updated here; other rows already bound keep their
         * enabled state until they are bound again.
         */
        @OnClick(value={2131493583})
        void selectAlbum() {
            AlbumListFragment.this.selectedAlbumIndex = this.getPosition();
            EventBus.getDefault().post(new AlbumSelectedEvent());
            if(AlbumListFragment.this.albumListener != null) {
                AlbumListFragment.this.albumListener.onAlbumSelected((CollatedItem)this.model);
            }
        }
    }

    public static final class AlbumSelectedEvent {
    }

    public interface OnAlbumSelectListener {
        void onAlbumSelected(CollatedItem album);
    }

    public AlbumListFragment() {
        super();
        this.showPhotoCount = true;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if((activity instanceof OnAlbumSelectListener)) {
            this.albumListener = ((OnAlbumSelectListener)activity);
        }
    }

    @Override
    public final RecyclerPresenterAdapter<CollatedItem> createAdapter() {
        return new AlbumListAdapter();
    }

    @Override
    public final PagedList<?, CollatedItem> createPageList() {
        // Paging source whose page request wraps AlbumQuery in fromCallable, so the query runs
        // when the observable is subscribed, not when it is built.
        return new BasePagedRequest<AlbumListResponse, CollatedItem>() {
            @Override
            public final io.reactivex.Observable<AlbumListResponse> requestPage() {
                return io.reactivex.Observable.fromCallable(new AlbumQuery());
            }

            @Override
            public final String[] getKeys() {
                return null;
            }
        };
    }

    @Override
    public final int getLayoutId() {
        return R.layout.album_list_fragment;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.refreshLayout.setEnabled(false);
        // Albums are loaded only once storage access has been granted
        PermissionUtil.requestPermission((GifshowActivity) getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new io.reactivex.functions.Consumer() {
            @Override
            public final void accept(Object result) {
                // A denied permission leaves the list empty; errors from the permission request go
                // to an empty consumer and are dropped.
                if(((com.tbruyelle.rxpermissions2.Permission) result).granted) {
                    AlbumListFragment.this.loadData();
                }
            }
        }, Functions.emptyConsumer());
    }
}
