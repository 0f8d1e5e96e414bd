/*
 * Pairs a header or footer view with its adapter view type.
 */
package com.velbeno.gifshow.recycler.widget;

import android.view.View;

public final class FixedViewInfo {
    public int itemType;
    public View view;
}
