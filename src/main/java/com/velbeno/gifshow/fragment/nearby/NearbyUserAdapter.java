/*
 * Adapter for nearby-user rows. It inflates the recommended-user item layout and gives each row a
 * composite presenter: a text presenter on the title view, plus a NearbyUserPresenter that reports
 * through the shared StatusReporter and a position finder.
 */
package com.velbeno.gifshow.fragment.nearby;

import com.kwai.mercury.R;

import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.ranking.UserPositionFinder;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.utility.UiUtils;

import java.util.List;

public final class NearbyUserAdapter extends RecyclerPresenterAdapter<User> {
    UserPositionFinder listHelper;
    StatusReporter reporter;

    public NearbyUserAdapter(StatusReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    protected final View createItemView(ViewGroup parent, int viewType) {
        return UiUtils.inflateView(parent, R.layout.follow_recommend_user_view_item);
    }

    @Override
    public final void setList(List<User> items) {
        // A new position finder is built for each list before the superclass stores it. Presenters
        // created after this get the new finder, while earlier presenters keep the one they were
        // given.
        this.listHelper = new UserPositionFinder(items);
        super.setList(items);
    }

    @Override
    protected final RecyclerPresenter<User> createPresenter(int viewType) {
        RecyclerPresenter<User> recyclerPresenter = new RecyclerPresenter<>();
        recyclerPresenter.addPresenter(R.id.title, new NearbyUserTextPresenter());
        // listHelper is still null if no list has been set yet.
        recyclerPresenter.addPresenter(0, new NearbyUserPresenter(this.reporter, this.listHelper));
        return recyclerPresenter;
    }
}
