/*
 * Base for an item on a range track: it fixes an identifying key and a payload, holds a mutable
 * style and enabled flag, and leaves position, length, index and action type to subclasses.
 */
package com.velbeno.gifshow.widget.adv.model;

import com.velbeno.gifshow.widget.adv.Action;
import com.velbeno.gifshow.widget.adv.QRangeView;

public abstract class ActionRangeItem<T> implements Cloneable {
    public final long key;
    public final T payload;
    public QRangeView.RangeViewModel.Style rangeModel;
    public boolean enabled;

    public ActionRangeItem(long key, QRangeView.RangeViewModel.Style rangeModel, T payload) {
        this.key = key;
        this.payload = payload;
        this.rangeModel = rangeModel;
    }

    public abstract Action.Type getActionType();

    public abstract double getStart();

    public abstract double getLength();

    public abstract double getEnd();

    public abstract int getIndex();

    /**
     * The default throws, so clone() and any deep copy that calls this fail unless a subclass
     * overrides it.
     */
    public ActionRangeItem copyItem() {
        throw new RuntimeException("ActionRangeItem clone method not implements");
    }

    @Override
    public Object clone() {
        return copyItem();
    }
}
