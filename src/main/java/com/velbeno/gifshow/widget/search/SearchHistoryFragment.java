package com.velbeno.gifshow.widget.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.widget.SearchHistory;

/**
 * The default history page of a SearchLayout: the keywords stored under one history key, newest
 * first. Picking one searches for it again.
 */
public class SearchHistoryFragment extends BaseRecyclerFragment {
    SearchLayout searchLayout;
    String historyKey;
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchLayout.search(adapter.getItem(position), true, null);
            }
        });
        reload();
        return listView;
    }

    /** Reads the stored keywords again; the layout calls it each time the panel opens. */
    public void reload() {
        if (adapter != null) {
            adapter.clear();
            if (historyKey != null) {
                adapter.addAll(SearchHistory.getHistory(historyKey));
            }
        }
    }
}
