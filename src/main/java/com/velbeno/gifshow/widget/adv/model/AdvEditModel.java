package com.velbeno.gifshow.widget.adv.model;

import com.velbeno.gifshow.widget.adv.Action;

/**
 * What a range of the effects timeline stands for: its kind, its span in seconds and whether the
 * current tab shows it.
 */
public abstract class AdvEditModel {
    public final long key;
    public boolean visible = true;

    protected AdvEditModel(long key) {
        this.key = key;
    }

    public abstract Action.Type getType();

    public abstract double getStart();

    public abstract double getEnd();

    public final Action.Type getActionType() {
        return getType();
    }
}
