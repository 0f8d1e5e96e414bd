/*
 * Shows a list of setting rows in a LinearLayout. The list is filled with one inflated row per
 * SettingItem, and each row is tagged with its item. The items must be assigned before the view is
 * created. If they are null, onViewCreated and onResume both finish the activity. Each lifecycle
 * step asks every item for a presenter and calls create, bind or destroy on it. isLastSection
 * reads the row tags back to find what follows a given model.
 */
package com.velbeno.gifshow.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velbeno.gifshow.recycler.fragment.BaseRecyclerFragment;
import com.velbeno.gifshow.setting.item.SettingItem;
import com.velbeno.gifshow.setting.item.SettingItemHolder;
import com.velbeno.gifshow.setting.item.row.ItemModel;
import com.velbeno.gifshow.setting.item.row.PlaceholderItem;

import java.util.List;

public final class ItemListFragment extends BaseRecyclerFragment {
    /**
     * Kept across view recreations, so the layout is inflated only once and the same view is
     * returned each time.
     */
    private View rootView;
    private LinearLayout container;
    /**
     * Set by SettingsFragment.setItems. The order of the list is the order of the rows.
     */
    public List<SettingItem> items;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        if (this.rootView == null) {
            this.rootView = inflater.inflate(2131690003, group, false);
            // -1 is the int value of opaque white, 0xFFFFFFFF.
            this.rootView.setBackgroundColor(-1);
        }
        // The cast assumes the layout's root is a LinearLayout. Any other root throws
        // ClassCastException.
        this.container = (LinearLayout) this.rootView;
        return this.rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.items == null) {
            getActivity().finish();
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Clears rows from an earlier pass. rootView is reused, so without this the rows would
        // appear twice.
        this.container.removeAllViews();
        for (SettingItem item : items) {
            View v = inflater.inflate(item.getLayoutId(), container, false);
            container.addView(v);
            // The presenter is asked for on each call, here and in onResume and onDestroyView.
            // create runs before the row is tagged.
            item.createPresenter(this).create(v);
            // isLastSection reads this tag key to map each row back to its item.
            v.setTag(2131492873, item);
        }
        this.container.setBackgroundColor(-1);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.items == null) {
            getActivity().finish();
            return;
        }
        // One holder, pointing at this fragment, is shared by every bind call in this pass.
        SettingItemHolder holder = new SettingItemHolder();
        holder.item = this;
        for (SettingItem item : items) {
            // Runs on every resume, so each row is bound again to its item's current model.
            item.createPresenter(this).bind(item.getModel(), holder);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // A null list means no rows were built, so there is nothing to destroy.
        if (this.items != null) {
            for (SettingItem item : items) {
                item.createPresenter(this).destroy();
            }
        }
    }

    // True when no row shows the given model, or when the row after it is missing or a placeholder.
    public final boolean isLastSection(ItemModel itemModel) {
        int index = -1;
        for (int i = 0; i < this.container.getChildCount(); i++) {
            View target = this.container.getChildAt(i);
            boolean emit;
            // Rows without this tag give null and never match.
            SettingItem item = (SettingItem) target.getTag(2131492873);
            if (item == null) {
                emit = false;
            } else {
                // This compares references, so an equal but different model object does not match.
                emit = item.getModel() == itemModel;
            }
            if (emit) {
                index = i;
                break;
            }
        }
        boolean equals = false;
        // When no row holds the model, the result is true.
        if (index == -1) {
            equals = true;
        } else {
            int next = index + 1;
            // Example: with 3 rows and a match at index 2, next is 3, which is out of range. next2
            // is then null and the result is true. A match at 0 with an ordinary item at 1 returns
            // false.
            SettingItem next2 = (next < 0 || next >= this.container.getChildCount()) ? null : (SettingItem) this.container.getChildAt(next).getTag(2131492873);
            if (next2 == null || (next2 instanceof PlaceholderItem)) {
                return true;
            }
        }
        return equals;
    }
}
