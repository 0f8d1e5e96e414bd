package com.velbeno.gifshow.fragment;

import android.content.Intent;
import android.view.View;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.ContactsListActivity;

final class ContactsClickListener implements View.OnClickListener {
  private final RecommendUsersFragment fragment;

  @Override
  public final void onClick(View view) {
    RecommendUsersFragment host = this.fragment;
    // Logs the tap as "contacts_item" before starting ContactsListActivity. host.getActivity() must be
    // non-null, because it is both the context and the starter.
    ClientEvent.ClientEventStat event = new ClientEvent.ClientEventStat();
    event.type = 1;
    event.name = "contacts_item";
    GifshowApplication.getLogManager().setViewElement(view, event).logViewAction(view, 1);
    host.getActivity().startActivity(new Intent(host.getActivity(), ContactsListActivity.class));
  }

  ContactsClickListener(RecommendUsersFragment fragment) {
    this.fragment = fragment;
  }
}
