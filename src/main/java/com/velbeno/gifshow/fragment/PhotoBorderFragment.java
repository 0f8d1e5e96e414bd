/*
 * Shows the border choices as a horizontal RecyclerView with fixed spacing between items, backed
 * by one EffectCategoryAdapter that the fragment keeps across views. Host declares the callback
 * for a picked border, which gets its name and image resource ids.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.EffectCategoryAdapter;
import com.velbeno.gifshow.widget.decoration.SpacingItemDecoration;

public class PhotoBorderFragment extends CreatorFragment
{
    /** The page a picked border is put on: its name and border images. */
    public interface Host {
        void onBorderSelected(String name, int[] resIds);
    }

    public ResultListener extraAdapter;
    /**
     * Built with selectPosition(0) when the fragment is created, so each list inflated by
     * onCreateView reuses this same adapter.
     */
    public EffectCategoryAdapter adapter = (new EffectCategoryAdapter()).selectPosition(0);


    @Override
    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        RecyclerView recyclerview = (RecyclerView)layoutinflater.inflate(R.layout.h8, viewgroup, false);
        recyclerview.setAdapter(adapter);
        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(getContext());
        // 0 is LinearLayoutManager.HORIZONTAL, so items scroll sideways.
        linearlayoutmanager.setOrientation(0);
        recyclerview.addItemDecoration(new SpacingItemDecoration(getResources().getDimensionPixelOffset(R.dimen.ej)));
        recyclerview.setLayoutManager(linearlayoutmanager);
        return recyclerview;
    }



}
