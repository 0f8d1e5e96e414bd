/*
 * Shows the device's audio files as a recycler list inside a parent fragment that must implement
 * MusicListener. Rows come from LocalMusicLoader through a paged request. When the fragment
 * becomes visible without the storage permission, it asks for the permission and reloads once it
 * is granted. Hiding the fragment posts a player reset event, and collection changes redraw every
 * row.
 */
package com.velbeno.gifshow.music.local;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.events.MusicPlayerUpdateEvent;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.response.LocalMusicResponse;
import com.velbeno.gifshow.music.MusicListener;
import com.velbeno.gifshow.music.collection.MusicCollectionListener;
import com.velbeno.gifshow.music.history.HistoryMusic;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.decoration.ListDividerDecoration;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.utility.UiUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;

public class LocalMusicFragment extends BaseRecyclerFragment implements MusicCollectionListener {
    /**
     * enterType and categoryName are read from the arguments in onCreate and fall back to 0 and an
     * empty string when absent.
     */
    private int enterType;
    private String categoryName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.enterType = getArguments().getInt("enter_type", 0);
        this.categoryName = getArguments().getString("category_name", "");
    }

    @Override
    public final void onFragmentInvisible() {
        // Every subscriber to MusicPlayerUpdateEvent on the default bus is told to reset whenever
        // this list stops being visible. No super call is made here.
        EventBus.getDefault().post(new MusicPlayerUpdateEvent(MusicPlayerUpdateEvent.State.RESET));
    }

    @Override
    public final void onFragmentVisible() {
        super.onFragmentVisible();
        // A denied request does nothing, and errors from the permission stream go to the empty
        // consumer, so neither case reloads the list.
        if(!PermissionUtil.hasPermission(this.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtil.requestPermission((GifshowActivity)this.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer() {
                @Override
                public final void accept(Object permission) {
                    if(((com.tbruyelle.rxpermissions2.Permission) permission).granted) {
                        LocalMusicFragment.this.loadData();
                    }

                }
            }, Functions.emptyConsumer());
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListDividerDecoration decoration = new ListDividerDecoration();
        // The divider is inset 65 dp from the left edge, converted to pixels for the current
        // display.
        decoration.divider = ContextCompat.getDrawable(this.getActivity(), 2131297303);
        decoration.setLeftOffset(UiUtils.dpToPx(GifshowApplication.getInstance(), 65.0F));
        this.recyclerView.addItemDecoration(decoration);
    }

    @Override
    public final RecyclerPresenterAdapter createAdapter() {
        // The parent fragment is cast to MusicListener, so hosting this fragment under any other
        // parent throws a ClassCastException when the adapter is created.
        return new LocalMusicAdapter((MusicListener)this.getParentFragment());
    }

    @Override
    public final PagedList createPageList() {
        return new BasePagedRequest<LocalMusicResponse, Music>() {
            @Override
            public final Observable<LocalMusicResponse> requestPage() {
                // Each page request runs the full media query again, and the loader emits a single
                // response and completes.
                return LocalMusicLoader.loadLocalMusic();
            }

            @Override
            public final String[] getKeys() {
                return null;
            }
        };
    }

    @Override
    public final void onMusicAdded(HistoryMusic music) {
        // The added item's position is not looked up, so the whole wrapped adapter is redrawn.
        this.wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onMusicRemoved(HistoryMusic music) {
        this.wrappedAdapter.notifyDataSetChanged();
    }
}
