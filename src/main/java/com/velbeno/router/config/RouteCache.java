package com.velbeno.router.config;

import com.velbeno.router.RouteType;

import javax.net.ssl.SSLSocketFactory;

/**
 * Hosts set by hand for the route types (the debug TestConfig); RouteManager asks it first and
 * falls back to its own host lists where it answers empty.
 */
public interface RouteCache {

  /**
   * The host set for the route type, or an empty string or null for none.
   */
  String getHost(RouteType routeType);

  /**
   * The socket factory for connections to the host set for the route type, or null.
   */
  SSLSocketFactory getSocketFactory(RouteType routeType);

  boolean isEnabled(RouteType routeType);
}
