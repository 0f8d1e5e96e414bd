/*
 * Builds and fills the block list's rows: each new row view gets its own BlockUserPresenter,
 * created once against that view, and every bind hands that presenter the BlockUser at the row's
 * position.
 */
package com.velbeno.gifshow.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.HolderListAdapter;
import com.velbeno.gifshow.fragment.user.BlockUserPresenter;
import com.velbeno.gifshow.model.BlockUser;
import com.velbeno.gifshow.util.ViewFinder;

/**
 * The block list's rows, each shown by a BlockUserPresenter: avatar, name, and the toggle that
 * lifts the block and sets it again.
 */
final class BlockUserAdapter extends HolderListAdapter<BlockUser> {
    private final Activity activity;

    BlockUserAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected ViewFinder createViewHolder(int position, ViewGroup parent) {
        // The parent is passed only for layout parameters; with attachToRoot false the list
        // attaches the row itself.
        View row = activity.getLayoutInflater().inflate(R.layout.block_user_item, parent, false);
        Row holder = new Row(row);
        // create runs once per holder, so a recycled row keeps its presenter and only bind runs
        // again.
        holder.presenter.create(row);
        return holder;
    }

    @Override
    protected void bindViewHolder(int position, ViewFinder holder) {
        ((Row) holder).presenter.bind(getItem(position), null);
    }

    /**
     * The presenter lives in the view holder, so it is reused along with the recycled row.
     */
    private static final class Row extends ViewFinder {
        final BlockUserPresenter presenter = new BlockUserPresenter();

        Row(View view) {
            super(view);
        }
    }
}
