package com.velbeno.gifshow.fragment.component;

/**
 * A page that a tab host or its screen asks to (re)load its data, e.g. the tab just shown.
 */
public interface FragmentVisibility {
    void loadData();
}
