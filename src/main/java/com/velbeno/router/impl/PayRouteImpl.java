package com.velbeno.router.impl;

/**
 * The route named "pay", reached over https.
 */
public final class PayRouteImpl extends RouteImpl {

  public PayRouteImpl() {
    super("pay", true);
  }
}
