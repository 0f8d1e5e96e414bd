package com.velbeno.gifshow.adapter;

/**
 * Receives each position that HolderListAdapter.getView renders, after binding.
 */
public interface OnIndexChangedListener {
    void onIndexChanged(int position);
}
