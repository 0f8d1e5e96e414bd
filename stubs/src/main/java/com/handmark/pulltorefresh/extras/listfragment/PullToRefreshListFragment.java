// Stand-in for com.handmark.pulltorefresh.extras.listfragment.PullToRefreshListFragment (Handmark
// PullToRefresh, not served by any registry): a support ListFragment whose list is replaced by the
// pull-to-refresh view that a(..) builds; i holds that view.
package com.handmark.pulltorefresh.extras.listfragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends ListFragment {
    protected PullToRefreshBase i;

    /** Builds the pull-to-refresh view that stands in the list's place. */
    protected PullToRefreshBase a(LayoutInflater inflater, Bundle savedInstanceState) {
        return b(inflater, savedInstanceState);
    }

    protected PullToRefreshListView b(LayoutInflater inflater, Bundle savedInstanceState) {
        return new PullToRefreshListView(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = super.onCreateView(inflater, container, savedInstanceState);
        View list = layout.findViewById(android.R.id.list);
        ViewGroup parent = (ViewGroup) list.getParent();
        int index = parent.indexOfChild(list);
        ViewGroup.LayoutParams params = list.getLayoutParams();
        parent.removeViewAt(index);
        i = a(inflater, savedInstanceState);
        parent.addView(i, index, params);
        return layout;
    }
}
