/*
 * Feeds stickers to a ClipListView and tracks recently used ones. attachView registers for
 * EventBus events, and loadClips loads every sticker, queues a cache task for each on a background
 * executor and shows the list at once. Each MaterialSelectedEvent marks its sticker recent, and
 * detachView saves the recent list before unregistering.
 */
package com.velbeno.gifshow.mvp.presenter;

import com.velbeno.gifshow.events.MaterialSelectedEvent;
import com.velbeno.gifshow.mvp.view.ClipListView;
import com.velbeno.gifshow.widget.adv.model.sticker.Sticker;
import com.velbeno.gifshow.widget.adv.model.sticker.StickerCacheTask;
import com.velbeno.utility.ThreadPools;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClipListPresenter extends BasePresenter<ClipListView> {
    @Override
    public final void attachView(ClipListView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    public final void loadClips() {
        List<Sticker> stickers = Sticker.loadAll();
        for (Sticker sticker : stickers) {
            ThreadPools.BACKGROUND_EXECUTOR.execute(new StickerCacheTask(sticker));
        }
        // The list is shown without waiting for the caching tasks to finish.
        mView.showClips(stickers);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MaterialSelectedEvent event) {
        Sticker.markRecent(event.sticker);
    }

    @Override
    public final void detachView() {
        Sticker.saveRecent();
        EventBus.getDefault().unregister(this);
        super.detachView();
    }
}
