/*
 * Backs the filter strip. onBindViewHolder reads each FilterBaseInfo's FilterItemInfo and shows
 * its thumbnail. Under it goes the name or, for a selected row in expanded mode, the strength as a
 * number. The strength comes from progressOverrides when the row has an entry, else from the
 * filter's default intensity scaled to 0–100. Of the setters only setExpanded redraws, so changes
 * from setProgress or setSelectedIndexes show on the next bind, e.g. after notifier.refresh().
 * Taps go to the owning PhotoFilterV3Fragment's selectFilter together with notifyListener.
 */
package com.velbeno.gifshow.v3.editor.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.kwai.mercury.R;

import com.velbeno.utility.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The filter panel's list: each filter's thumbnail and name, the chosen ones marked, and the
 * strength the user set for each (progressOverrides, 0 to 100). A tap selects the filter in the
 * panel.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    /** A filter's name and thumbnail, its default strength (0 to 1), key, old id and look-up files. */
    public static final class FilterItemInfo {
        public final int nameRes;
        public final int thumbRes;
        public final float intensity;
        public final String name;
        public final int oldId;
        public final String[] resourceFiles;

        public FilterItemInfo(int nameRes, int thumbRes, float intensity, String name, int oldId, String[] resourceFiles) {
            this.nameRes = nameRes;
            this.thumbRes = thumbRes;
            this.intensity = intensity;
            this.name = name;
            this.oldId = oldId;
            this.resourceFiles = resourceFiles;
        }
    }

    /** Redraws the list. */
    public final class Notifier {
        /**
         * Calls the enclosing adapter's notifyDataSetChanged, so every row rebinds with the
         * current selection and strengths.
         */
        public void refresh() {
            notifyDataSetChanged();
        }
    }

    private final PhotoFilterV3Fragment fragment;
    private final List<PhotoFilterV3Fragment.FilterBaseInfo> filters;
    private final List<Integer> selectedIndexes = new ArrayList<>();
    public final Notifier notifier = new Notifier();
    /**
     * Keyed by position in filters, not by the filter itself. An entry here wins over the filter's
     * default intensity in applyProgress.
     */
    public final Map<Integer, Integer> progressOverrides = new HashMap<>();
    /** Where downloaded filter resources are; null until known. */
    public File resourceDir;
    /** Whether a tap also tells the panel's listener. */
    public boolean notifyListener = true;
    /** While the strength bar is open the names give way to the strengths. */
    private boolean expanded;

    public FilterAdapter(PhotoFilterV3Fragment fragment, List<PhotoFilterV3Fragment.FilterBaseInfo> filters) {
        this.fragment = fragment;
        this.filters = filters;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    /**
     * Stores without redrawing; a later call for the same index replaces the earlier value.
     */
    public void setProgress(int index, int progress) {
        progressOverrides.put(index, progress);
    }

    /** The strength the user set for index, else fallback. */
    public int applyProgress(int index, int fallback) {
        Integer progress = progressOverrides.get(index);
        // Example: with no entry for 3 and fallback 80 this returns 80; after setProgress(3, 40)
        // it returns 40.
        return progress != null ? progress : fallback;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list have
     * no effect. Does not redraw, and returns this for chaining.
     */
    public FilterAdapter setSelectedIndexes(List<Integer> indexes) {
        selectedIndexes.clear();
        selectedIndexes.addAll(indexes);
        return this;
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        // A 56dp square thumbnail. The name below gets the same width so it centres under it.
        int size = ViewUtils.dip2px(context, 56);
        ImageView thumb = new ImageView(context);
        item.addView(thumb, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        // A colour state list: the text colour follows the selected state set on the item in
        // onBindViewHolder, which a ViewGroup passes on to its children.
        name.setTextColor(context.getResources().getColorStateList(R.color.editor_tab_text));
        item.addView(name, new LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(item, thumb, name);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FilterItemInfo info = filters.get(position).mFilterItemInfo;
        holder.thumb.setImageResource(info.thumbRes);
        // The default is truncated to an int, so intensity 0.5 gives 50. An override, when set,
        // replaces it.
        int progress = applyProgress(position, (int) (info.intensity * 100.0f));
        // The number replaces the name only on selected rows while expanded; every other row shows
        // its name resource.
        if (expanded && selectedIndexes.contains(position)) {
            holder.name.setText(String.valueOf(progress));
        } else {
            holder.name.setText(info.nameRes);
        }
        holder.itemView.setSelected(selectedIndexes.contains(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the holder's position at tap time rather than the bound one, which can be
                // out of date after the list changes without a rebind.
                fragment.selectFilter(holder.getAdapterPosition(), notifyListener);
            }
        });
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        ViewHolder(View itemView, ImageView thumb, TextView name) {
            super(itemView);
            this.thumb = thumb;
            this.name = name;
        }
    }
}
