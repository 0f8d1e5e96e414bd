/*
 * Lists recommended users. Each row is bound by a text presenter and by a user presenter that
 * receives the status reporter and a position finder built from the current list.
 */
package com.velbeno.gifshow.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.velbeno.gifshow.R;
import com.velbeno.gifshow.entity.User;
import com.velbeno.gifshow.fragment.user.SimpleUserPresenter;
import com.velbeno.gifshow.fragment.user.SimpleUserTextPresenter;
import com.velbeno.gifshow.recommend.StatusReporter;
import com.velbeno.gifshow.recommend.ranking.UserPositionFinder;
import com.velbeno.gifshow.recycler.RecyclerPresenter;
import com.velbeno.gifshow.recycler.RecyclerPresenterAdapter;
import com.velbeno.utility.UiUtils;

import java.util.List;

public final class UserListAdapter extends RecyclerPresenterAdapter<User> {
  UserPositionFinder dataSource;

  StatusReporter listener;

  public UserListAdapter(StatusReporter listener) {
    this.listener = listener;
  }

  @Override
  protected final View createItemView(ViewGroup parent, int viewType) {
    return UiUtils.inflateView(parent, R.layout.item_friend_recommend);
  }

  @Override
  public final void setList(List<User> items) {
    // Rebuilt before the list is handed to the superclass, so the finder always matches the latest
    // list.
    dataSource = new UserPositionFinder(items);
    super.setList(items);
  }

  @Override
  protected final RecyclerPresenter<User> createPresenter(int viewType) {
    RecyclerPresenter<User> presenter = new RecyclerPresenter<>();
    presenter.add(R.id.simple_user_text_presenter, new SimpleUserTextPresenter());
    // Each presenter receives the finder current when it is created, which is null if setList has
    // not been called yet. A later setList replaces the field but not the finder already passed.
    presenter.add(0, new SimpleUserPresenter(listener, dataSource));
    return presenter;
  }
}
