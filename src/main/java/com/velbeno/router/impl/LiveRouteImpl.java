package com.velbeno.router.impl;

/**
 * The route named "live".
 */
public final class LiveRouteImpl extends RouteImpl {

  public LiveRouteImpl() {
    super("live", false);
  }
}
