package com.velbeno.gifshow.fragment.panel;

/**
 * A panel fragment whose picks go to one ItemSelectListener.
 */
public interface ItemSelectFragment {
    void setItemSelectListener(ItemSelectListener listener);
}
