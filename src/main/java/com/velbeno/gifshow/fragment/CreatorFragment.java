package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.recycler.fragment.BaseFragment;

/** A panel of the preview screen's creator tabs (music, filter, border, template, clip). */
public class CreatorFragment extends BaseFragment {
    /**
     * Whether the panel must redraw its list when shown again; a panel clears it when created.
     */
    protected boolean needsRefresh;
}
