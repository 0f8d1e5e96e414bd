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
import com.velbeno.gifshow.music.data.MusicEvents;
import com.velbeno.gifshow.music.history.HistoryMusic;
import com.velbeno.gifshow.recycler.BaseRecyclerFragment;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.gifshow.recycler.decoration.DividerDecoration;
import com.velbeno.gifshow.retrofit.paging.BasePagedRequest;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.networking.paging.PagedList;
import com.velbeno.utility.UiUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;

public class LocalMusicFragment extends BaseRecyclerFragment implements MusicEvents.HistoryMusicListener {
    private int enterType;
    private String categoryName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.enterType = this.arguments.getInt("enter_type", 0);
        this.categoryName = this.arguments.getString("category_name", "");
    }

    @Override
    public final void onPageUnselected() {
        EventBus.getDefault().post(new MusicPlayerUpdateEvent(MusicPlayerUpdateEvent.State.RESET));
    }

    @Override
    public final void onFragmentVisible() {
        super.onFragmentVisible();
        if(!PermissionUtil.hasPermission(this.getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            PermissionUtil.requestPermission((GifshowActivity)this.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer() {
                @Override
                public final void accept(Object permission) {
                    if(((com.tbruyelle.rxpermissions2.Permission)permission).granted) {
                        LocalMusicFragment.this.loadData();
                    }

                }
            }, Functions.emptyConsumer());
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DividerDecoration decoration = new DividerDecoration();
        decoration.divider = ContextCompat.getDrawable(this.getActivity(), 2131297303);
        decoration.setLeftOffset(UiUtils.dpToPx(GifshowApplication.getInstance(), 65.0F));
        this.recyclerView.addItemDecoration(decoration);
    }

    @Override
    public final RecyclerPresenterAdapter createAdapter() {
        return new LocalMusicAdapter((MusicListener)this.listener);
    }

    @Override
    public final PagedList createPageList() {
        return new BasePagedRequest<LocalMusicResponse, Music>() {
            @Override
            protected final Observable<LocalMusicResponse> createRequest() {
                return LocalMusicLoader.loadLocalMusic();
            }

            @Override
            public final String[] getRequestKeys() {
                return null;
            }
        };
    }

    @Override
    public final void onHistoryMusicAdded(HistoryMusic music) {
        this.wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onHistoryMusicRemoved(HistoryMusic music) {
        this.wrappedAdapter.notifyDataSetChanged();
    }
}
