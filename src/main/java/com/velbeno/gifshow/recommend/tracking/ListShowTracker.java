/*
 * collect walks the visible rows and records each User not yet seen, mapping its id to its 1-based
 * position, and marks examined once the last row is visible. It runs on start, on every scroll and
 * inside flush. The fragment's pause callback calls flush, which sends one StatusItem array to
 * every listener and then resets both the map and the flag.
 */
package com.velbeno.gifshow.recommend.tracking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.kuaishou.recommend.status.report.nano.StatusItem;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.recommend.status.StatusSource;
import com.velbeno.gifshow.recycler.widget.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Notes the users a recommend list shows (user id and 1-based position) while the user scrolls,
 * and hands them to the listeners when the fragment pauses; examined when the last row was seen.
 */
public class ListShowTracker implements StatusSource {
    private final List<Listener> listeners = new ArrayList<>();
    /**
     * Insertion order is kept, so items go out in the order the users were first seen. Keys are
     * user ids, so a user shown at two positions keeps the first one.
     */
    private final Map<String, Integer> shown = new LinkedHashMap<>();
    private RecyclerView recyclerView;
    private boolean examined;
    /** The list's recommend source, sent as each item's subType. */
    public int source;

    @Override
    public final void addListener(Listener listener) {
        listeners.add(listener);
    }

    public final void attachFragment(final Fragment fragment) {
        FragmentManager manager = fragment.getFragmentManager();
        // Without a manager nothing is registered, so pauses of this fragment do not flush.
        if (manager == null) {
            return;
        }
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment f) {
                if (f == fragment) {
                    flush();
                }
            }

            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                if (f == fragment) {
                    // Unregisters on destroy so the callback does not outlive the fragment it
                    // compares against.
                    fm.unregisterFragmentLifecycleCallbacks(this);
                }
            }
        }, false);
    }

    public final void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                collect();
            }
        });
    }

    /** Notes the rows shown now, before any scroll. */
    public final void start() {
        collect();
    }

    final void collect() {
        // Does nothing until attachRecyclerView has run and the list has a LinearLayoutManager and
        // a BaseRecyclerAdapter; both are needed to map visible positions to items.
        if (recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
                || !(recyclerView.getAdapter() instanceof BaseRecyclerAdapter)) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        BaseRecyclerAdapter<?, ?> adapter = (BaseRecyclerAdapter<?, ?>) recyclerView.getAdapter();
        int last = layoutManager.findLastVisibleItemPosition();
        // The first visible position is -1 on an empty list, hence Math.max; the count check keeps
        // getItem in range. Position 0 is stored as 1.
        for (int i = Math.max(0, layoutManager.findFirstVisibleItemPosition()); i <= last && i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof User && !shown.containsKey(((User) item).getId())) {
                shown.put(((User) item).getId(), i + 1);
                onUserShown((User) item);
            }
        }
        // last is -1 when nothing is visible, so an empty list is not marked examined. For
        // example, with 10 items and row 9 visible, the flag is set.
        if (last >= 0 && last == adapter.getItemCount() - 1) {
            examined = true;
        }
    }

    /** A row's user shown for the first time since the last flush. */
    protected void onUserShown(User user) {
    }

    final void flush() {
        collect();
        // If nothing is new since the last flush, listeners are not called and examined is left as
        // it is.
        if (shown.isEmpty()) {
            return;
        }
        StatusItem[] items = new StatusItem[shown.size()];
        int i = 0;
        for (Map.Entry<String, Integer> entry : shown.entrySet()) {
            items[i] = new StatusItem();
            items[i].title = entry.getKey();
            items[i].subType = source;
            // title carries the user id, subType the source, and action the 1-based position.
            items[i++].action = entry.getValue();
        }
        shown.clear();
        for (Listener listener : listeners) {
            listener.onStatus(items, examined);
        }
        examined = false;
    }
}
