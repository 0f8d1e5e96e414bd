package com.velbeno.router.impl;

/**
 * The route named "push".
 */
public final class PushRouteImpl extends RouteImpl {

  public PushRouteImpl() {
    super("push", false);
  }
}
