/*
 * Shows or hides a feed item in response to a ReduceEvent from EventBus. onBindItem stores the
 * bound photo, and the handler compares its title with the event's. When the event is visible, the
 * item takes its parent's height, gets the new-style background if enabled, is shown, and a client
 * packet is logged; otherwise the item is hidden. Registration happens in onCreate and
 * unregistration in onDestroy.
 */
package com.velbeno.gifshow.homepage.presenter;

import android.view.View;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientPacket;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.experiment.ExperimentHelper;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.widget.reduce.ReduceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoSimilarPresenter extends RecyclerPresenter {
    /**
     * The handler reads this without a null check, so onBindItem must run before a ReduceEvent
     * reaches this presenter.
     */
    private Photo photo;

    public PhotoSimilarPresenter() {
        super();
    }

    @Override
    protected final void onBindItem(Object item, Object extra) {
        this.photo = (Photo)item;
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(ReduceEvent event) {
        // Every registered presenter gets each event; only the one whose photo title equals
        // the event's title reacts.
        if(this.photo.getTitle().equals(event.title)) {
            View itemView = this.view;
            if(event.visible) {
                if(ExperimentHelper.isNewStyleEnabled()) {
                    itemView.setBackgroundResource(2131297488);
                }

                // Copies the parent's height into the layout params so the item fills it;
                // requestLayout applies the change.
                itemView.getLayoutParams().height = ((View)itemView.getParent()).getHeight();
                itemView.requestLayout();
                itemView.setVisibility(View.VISIBLE);
                // The stat and packet values are the same each time an item is shown.
                ClientEventStat eventStat = new ClientEventStat();
                eventStat.name = "reduceSimilarPhoto";
                eventStat.type = 17;
                ClientPacket packet = new ClientPacket();
                packet.action = 1;
                packet.status = 1;
                packet.page = new ClientEvent.PagePackage();
                packet.page.page = 7;
                packet.eventStat = eventStat;
                GifshowApplication.getLogManager().logPacket(packet);
            }
            else {
                // The hidden item takes no space.
                itemView.setVisibility(View.GONE);
            }
        }
    }
}
