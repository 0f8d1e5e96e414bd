/*
 * Consumer that fills missing recommend reasons on a UsersResponse: a fixed string resource as the
 * prefix, then the value nameMap gives for each user's id.
 */
package com.velbeno.gifshow.login.pymk;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.model.response.UsersResponse;

import io.reactivex.functions.Consumer;

import java.util.Map;

final class MapExtraInfoConsumer implements Consumer {

  /**
   * Looked up by user id when each reason is built.
   */
  final Map nameMap;

  MapExtraInfoConsumer(Map map) {
    this.nameMap = map;
  }

  @Override
  public final void accept(Object obj) {
    PymkHelper.fillExtraInfo((UsersResponse) obj, GifshowApplication.getInstance().getResources().getString(2131165570), this.nameMap);
  }
}
