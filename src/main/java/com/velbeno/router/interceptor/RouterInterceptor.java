package com.velbeno.router.interceptor;

import com.velbeno.router.RouteType;
import com.velbeno.router.impl.RouteImpl;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * When a request to a route's host in use cannot be made (an IOException), the route moves on to
 * its next host, so that the next request tries that one; the failure still goes to the caller.
 */
public final class RouterInterceptor implements Interceptor {

  @Override
  public final Response intercept(Chain chain) throws IOException {
    try {
      return chain.proceed(chain.request());
    } catch (IOException e) {
      HttpUrl url = chain.request().url();
      String host = url.port() == HttpUrl.defaultPort(url.scheme())
          ? url.host() : url.host() + ":" + url.port();
      for (RouteType type : RouteType.values()) {
        RouteImpl impl = type.getImpl();
        List<String> hosts = impl.getHosts();
        if (host.equals(impl.getHost()) && hosts.size() > 1) {
          int next = (hosts.indexOf(host) + 1) % hosts.size();
          impl.setHost(hosts.get(next));
        }
      }
      throw e;
    }
  }
}
