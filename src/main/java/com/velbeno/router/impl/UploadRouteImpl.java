package com.velbeno.router.impl;

/**
 * The route named "upload".
 */
public final class UploadRouteImpl extends RouteImpl {

  public UploadRouteImpl() {
    super("upload", false);
  }
}
