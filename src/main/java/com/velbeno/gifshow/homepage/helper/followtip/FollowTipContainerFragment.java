/*
 * Fragment that inflates a container layout and, once its view exists, places its single
 * FollowTipUserListFragment instance into a slot of that layout as a child fragment.
 */
package com.velbeno.gifshow.homepage.helper.followtip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.utility.UiUtils;

public final class FollowTipContainerFragment extends BaseFragment {
    private FollowTipUserListFragment userListFragment = new FollowTipUserListFragment();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return UiUtils.inflateView(viewGroup, 2131689630);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        try {
            // replace leaves only this child in the slot even if the view is created again. Any
            // exception from the transaction is only printed, and the slot then stays empty.
            getChildFragmentManager().beginTransaction().replace(2131494745, this.userListFragment).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
