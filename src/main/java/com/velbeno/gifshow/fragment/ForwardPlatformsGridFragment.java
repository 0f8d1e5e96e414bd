/*
 * Shows one page of share targets as a grid whose column count and height follow the activity's
 * requested orientation. ForwardFragment fills adapter and sets listener before the page is shown,
 * and onCreateView attaches that adapter to the inflated grid. The lifecycle overrides only add
 * calls that report the event to the VdsAgent analytics agent.
 */
package com.velbeno.gifshow.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.util.DisplayUtils;

@Instrumented
public class ForwardPlatformsGridFragment extends Fragment {
    /**
     * The adapter is created with the fragment so that entries can be added before any view
     * exists.
     */
    ForwardPlatformsAdapter adapter = new ForwardPlatformsAdapter(this);
    GridView gridView;
    ShareItemListener listener;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.gridView = (GridView) layoutInflater.inflate(R.layout.bo, viewGroup, false);
        this.gridView.setAdapter(this.adapter);
        updateColumns();
        return this.gridView;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        updateColumns();
    }

    /**
     * Orientation 0 gives 6 columns at 150dp high, and any other value gives 4 columns at 300dp,
     * matching ForwardFragment's page shape. gridView must already be inflated when this runs.
     */
    private void updateColumns() {
        if (getActivity().getRequestedOrientation() == 0) {
            this.gridView.setNumColumns(6);
            this.gridView.getLayoutParams().height = DisplayUtils.dip2px(150.0f);
            return;
        }
        this.gridView.setNumColumns(4);
        this.gridView.getLayoutParams().height = DisplayUtils.dip2px(300.0f);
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
