package com.velbeno.gifshow.fragment;

import android.view.View;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;

final class BindPhoneClickListener implements View.OnClickListener {
  private final RecommendUsersFragment fragment;

  @Override
  public final void onClick(View view) {
    RecommendUsersFragment host = this.fragment;

    // Logs the tap as "contacts_bind", then starts the intent built by the login plugin. host.getActivity()
    // must be non-null, because it is both the context and the starter.
    ClientEvent.ClientEventStat event = new ClientEvent.ClientEventStat();
    event.type = 1;
    event.name = "contacts_bind";
    GifshowApplication.getLogManager().setViewElement(view, event).logViewAction(view, 1);

    host.getActivity().startActivity(PluginLoader.getPlugin(LoginPlugin.class)
    .buildBindPhoneIntent(host.getActivity(), false, false, null, null, 0));
  }

  BindPhoneClickListener(RecommendUsersFragment fragment) {
    this.fragment = fragment;
  }
}
