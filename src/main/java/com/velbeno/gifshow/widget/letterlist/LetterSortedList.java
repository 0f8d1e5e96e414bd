package com.velbeno.gifshow.widget.letterlist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * A list of entries in letter order ("<name> +<code>" for countries), which a typed text filters.
 */
public class LetterSortedList extends FrameLayout {
    private final ListView listView;
    private final List<LetterListItem> items = new ArrayList<>();
    public final ArrayAdapter<LetterListItem> adapter;

    public LetterSortedList(Context context) {
        this(context, null);
    }

    public LetterSortedList(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<LetterListItem>());
        listView.setAdapter(adapter);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    /** Each entry is "#<flag name> <name> +<code>": its flag is the drawable of that name, where the app has one. */
    public void setData(String[] entries) {
        items.clear();
        for (String entry : entries) {
            String drawableName = entry.substring(1, entry.indexOf(' '));
            int drawableId = getResources().getIdentifier(drawableName, "drawable", getContext().getPackageName());
            items.add(new LetterListItem(entry.substring(entry.indexOf(' ') + 1), drawableName, drawableId));
        }
        Collections.sort(items, new Comparator<LetterListItem>() {
            @Override
            public int compare(LetterListItem a, LetterListItem b) {
                return a.text.compareToIgnoreCase(b.text);
            }
        });
        filter("");
    }

    /** Shows the entries that hold the text, in any case; an empty text shows all. */
    public void filter(String text) {
        adapter.clear();
        String query = text.toLowerCase(Locale.US);
        for (LetterListItem item : items) {
            if (TextUtils.isEmpty(query) || item.text.toLowerCase(Locale.US).contains(query)) {
                adapter.add(item);
            }
        }
    }
}
