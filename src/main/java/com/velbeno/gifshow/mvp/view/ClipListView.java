/*
 * View side of the sticker list, which receives the stickers to show.
 */
package com.velbeno.gifshow.mvp.view;

import com.velbeno.gifshow.widget.adv.model.sticker.Sticker;

import java.util.List;

public interface ClipListView extends MvpView {
        void showClips(List<Sticker> stickers);
}
