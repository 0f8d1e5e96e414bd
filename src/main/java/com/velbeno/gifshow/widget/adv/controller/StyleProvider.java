package com.velbeno.gifshow.widget.adv.controller;

import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.QRangeView;

/**
 * Gives the range style an action is drawn in on the effects timeline, or null for none.
 */
public interface StyleProvider {
    QRangeView.RangeViewModel.Style getStyle(Action action);
}
