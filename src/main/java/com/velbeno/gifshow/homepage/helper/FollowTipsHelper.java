/*
 * Shows a tips view over the fragment's inherited view, with two buttons that start the contacts
 * list and recommended users screens. ensureTipsView inflates the layout on first use and binds
 * the click handlers to it. The same view instance is kept for every later call, so onLoadStart
 * and onRefresh always show or hide one view. onLoadStart hides the loading tip before showing
 * this view, and onRefresh hides it again.
 */
package com.velbeno.gifshow.homepage.helper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.ContactsListActivity;
import com.velbeno.gifshow.activity.RecommendUsersActivity;
import com.velbeno.gifshow.fragment.RecyclerFragmentHelperImpl;
import com.velbeno.gifshow.homepage.HomeFollowFragment;
import com.velbeno.gifshow.tips.TipsUtils;
import com.velbeno.gifshow.tips.TipsPresenter;
import com.velbeno.gifshow.tips.TipsType;
import com.velbeno.utility.ViewUtils;

public class FollowTipsHelper extends RecyclerFragmentHelperImpl {
    private final Activity activity;
    private View tipsView;

    public FollowTipsHelper(HomeFollowFragment fragment) {
        super(fragment);
        // The activity is read once at construction, so the fragment must already be attached when
        // this helper is built; both click handlers start activities from it.
        this.activity = fragment.getActivity();
    }

    @Override
    public final void onLoadStart() {
        ensureTipsView();

        TipsUtils.hideTips(view, new TipsType[]{TipsType.LOADING});
        TipsPresenter tipsPresenter = new TipsPresenter(tipsView);
        tipsPresenter.show(view, tipsView.hashCode());
    }

    @Override
    public final void onRefresh() {
        ensureTipsView();
        TipsUtils.hideTipsView(view, tipsView);
    }

    private void ensureTipsView() {
        if (tipsView == null) {
            tipsView = ViewUtils.inflate(new FrameLayout(activity), R.layout.bk);
            // Binding happens once per inflation and attaches the generated binder's debounced
            // listeners to the new views.
            ButterKnife.bind(this, tipsView);
        }
    }

    @OnClick(R.id.kt)
    void onContactFriendsClick() {
        activity.startActivity(new Intent(activity, ContactsListActivity.class));
    }

    @OnClick(R.id.ku)
    void onRecommendFriendsClick() {
        activity.startActivity(new Intent(activity, RecommendUsersActivity.class));
    }
}
