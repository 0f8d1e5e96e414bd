package com.velbeno.gifshow.fragment.panel;

/**
 * Told when a panel's item is picked, or the panel's selection is reset.
 */
public interface ItemSelectListener {
    void onReset();

    void onItemSelected(Object item);
}
