package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.recycler.fragment.BaseFragment;

/** A panel of the preview screen's creator tabs (music, filter, border, template, clip). */
public class CreatorFragment extends BaseFragment {
}
