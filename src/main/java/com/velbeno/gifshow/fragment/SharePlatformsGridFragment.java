/*
 * Hosts a single GridView, inflated from a layout, whose adapter is a SharePlatformsGridAdapter
 * created along with the fragment and given a reference to it. Each lifecycle and visibility
 * callback calls super first and then reports the same event to VdsAgent.
 */
package com.velbeno.gifshow.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;

@Instrumented
public class SharePlatformsGridFragment extends Fragment {
    public ShareToggleListener shareHelper;

    /**
     * Built at field initialisation, so the same adapter instance is reused each time onCreateView
     * runs again.
     */
    public SharePlatformsGridAdapter adapter = new SharePlatformsGridAdapter(this);
    public GridView gridView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view; the
        // layout's root must be a GridView or the cast throws.
        gridView = (GridView) inflater.inflate(R.layout.bo, container, false);
        gridView.setAdapter(adapter);
        return gridView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
