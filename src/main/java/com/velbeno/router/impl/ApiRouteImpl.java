package com.velbeno.router.impl;

/**
 * The route named "api".
 */
public final class ApiRouteImpl extends RouteImpl {

  public ApiRouteImpl() {
    super("api", false);
  }
}
