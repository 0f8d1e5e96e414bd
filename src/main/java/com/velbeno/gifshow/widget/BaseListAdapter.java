package com.velbeno.gifshow.widget;

import android.widget.BaseAdapter;

/**
 * The base of the app's plain list adapters (ListAdapter2, FrameThumbnailAdapter): a BaseAdapter
 * whose subclasses give the count, items, ids and views.
 */
public abstract class BaseListAdapter extends BaseAdapter {
}
