/*
 * Lists the route kinds. Each constant owns one RouteImpl created with the enum, so its host state
 * is shared by every user of that constant. UPLOAD and ULOG each get their own UploadRouteImpl.
 */
package com.velbeno.router;

import com.velbeno.router.impl.ApiRouteImpl;
import com.velbeno.router.impl.HttpsRouteImpl;
import com.velbeno.router.impl.LiveRouteImpl;
import com.velbeno.router.impl.PushRouteImpl;
import com.velbeno.router.impl.RouteImpl;
import com.velbeno.router.impl.UploadRouteImpl;
import com.velbeno.router.impl.PayRouteImpl;
import com.velbeno.router.impl.PayCheckRouteImpl;

public enum RouteType {
  API(new ApiRouteImpl()),
  UPLOAD(new UploadRouteImpl()),
  ULOG(new UploadRouteImpl()),
  HTTPS(new HttpsRouteImpl()),
  PAY(new PayRouteImpl()),
  PAY_CHECK(new PayCheckRouteImpl()),
  LIVE(new LiveRouteImpl()),
  PUSH(new PushRouteImpl());

  private final RouteImpl mImpl;

  RouteType(RouteImpl impl) {
    mImpl = impl;
  }

  public final RouteImpl getImpl() {
    return mImpl;
  }

  @SuppressWarnings("ConstantConditions")
  public static RouteType nameOf(String name) {
    for (RouteType routeType : RouteType.values()) {
      if (routeType.getImpl().mName.equals(name)) {
        return routeType;
      }
    }
    return null;
  }
}
