package com.velbeno.router.interceptor;

import com.velbeno.router.RouteManager;
import com.velbeno.router.RouteType;
import com.velbeno.utility.ValueProvider;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Requests are built against the routes' mock hosts (RouteManager.getMockUrl, "api.mock-host.com");
 * this puts the host the route manager chooses for the route in place of the mock one. A chosen
 * host may carry a port ("127.0.0.1:8080").
 */
public final class RouterHostInterceptor implements Interceptor {

  private static final String MOCK_HOST_SUFFIX = ".mock-host.com";

  private final ValueProvider<?> routeManagerProvider;

  public RouterHostInterceptor(ValueProvider<?> routeManagerProvider) {
    this.routeManagerProvider = routeManagerProvider;
  }

  @Override
  public final Response intercept(Chain chain) throws IOException {
    Request request = chain.request();
    HttpUrl url = request.url();
    String host = url.host();
    if (!host.endsWith(MOCK_HOST_SUFFIX)) {
      return chain.proceed(request);
    }
    RouteType type = RouteType.nameOf(host.substring(0, host.length() - MOCK_HOST_SUFFIX.length()));
    if (type == null) {
      return chain.proceed(request);
    }
    RouteManager routeManager = (RouteManager) routeManagerProvider.get();
    String routeHost = routeManager.getHostForRequest(type, url);
    if (routeHost == null || routeHost.isEmpty()) {
      return chain.proceed(request);
    }
    HttpUrl target = HttpUrl.parse(url.scheme() + "://" + routeHost);
    if (target == null) {
      throw new IOException("bad host for route " + type + ": " + routeHost);
    }
    HttpUrl routed = url.newBuilder().host(target.host()).port(target.port()).build();
    return chain.proceed(request.newBuilder().url(routed).build());
  }
}
