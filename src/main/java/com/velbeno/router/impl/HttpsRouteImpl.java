package com.velbeno.router.impl;

/**
 * The route named "https", reached over https.
 */
public final class HttpsRouteImpl extends RouteImpl {

  public HttpsRouteImpl() {
    super("https", true);
  }
}
