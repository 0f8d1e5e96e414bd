package com.velbeno.gifshow.widget.adv.controller;

import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.QRangeView;
import com.velbeno.gifshow.widget.adv.model.AdvEditModel;

/**
 * A timeline range backed by an editor action; its span is read live from the action, so moving
 * the action moves the range.
 */
public class ActionHolder extends AdvEditModel {
    public final QRangeView.RangeViewModel.Style style;
    public final Action action;

    public ActionHolder(long key, QRangeView.RangeViewModel.Style style, Action action) {
        super(key);
        this.style = style;
        this.action = action;
    }

    @Override
    public Action.Type getType() {
        return action.type;
    }

    @Override
    public double getStart() {
        return action.getStart();
    }

    @Override
    public double getEnd() {
        return action.getStart() + action.getDuration();
    }
}
