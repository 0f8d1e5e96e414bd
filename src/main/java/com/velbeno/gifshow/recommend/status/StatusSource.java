package com.velbeno.gifshow.recommend.status;

import com.kuaishou.recommend.status.report.nano.StatusItem;

/** Hands batches of status items (what a list showed) to its listeners. */
public interface StatusSource {
    void addListener(Listener listener);

    interface Listener {
        void onStatus(StatusItem[] items, boolean examined);
    }
}
