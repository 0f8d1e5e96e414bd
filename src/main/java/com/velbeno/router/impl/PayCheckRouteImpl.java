package com.velbeno.router.impl;

/**
 * The route named "pay_check", reached over https.
 */
public final class PayCheckRouteImpl extends RouteImpl {

  public PayCheckRouteImpl() {
    super("pay_check", true);
  }
}
