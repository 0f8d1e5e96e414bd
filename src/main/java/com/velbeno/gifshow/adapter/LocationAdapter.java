/*
 * Fills the location picker's rows through HolderListAdapter. createViewHolder inflates a row and
 * wraps it in a ViewFinder, and bindViewHolder writes a place's title and address into it.
 */
package com.velbeno.gifshow.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.mercury.R;
import com.velbeno.gifshow.model.response.LocationResponse;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ViewFinder;
import com.velbeno.utility.ViewUtils;

/**
 * The location picker's rows: a place's title and, where it has one, its address.
 */
public class LocationAdapter extends HolderListAdapter<LocationResponse.Location> {
    @Override
    protected ViewFinder createViewHolder(int position, ViewGroup parent) {
        return new ViewFinder(ViewUtils.inflate(parent, R.layout.dl));
    }

    @Override
    protected void bindViewHolder(int position, ViewFinder holder) {
        LocationResponse.Location location = getItem(position);
        ((TextView) holder.find(R.id.rp)).setText(location.getTitle());
        TextView address = holder.find(R.id.rq);
        address.setText(location.getAddress());
        // Visibility is set both ways on every bind, so a recycled row that hid the address shows
        // it again for a place that has one. A null or empty address collapses the line.
        address.setVisibility(StringUtils.isEmpty(location.getAddress()) ? View.GONE : View.VISIBLE);
    }
}
