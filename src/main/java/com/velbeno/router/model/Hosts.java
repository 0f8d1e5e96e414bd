package com.velbeno.router.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The hosts of each route, keyed by the route's name (api, upload, ...), from the raw host list or
 * from the server's router config.
 */
public class Hosts {

  @SerializedName("hosts")
  public Map<String, List<String>> mHosts = new HashMap<>();

  /**
   * The hosts listed for the route name, or an empty list.
   */
  public List<String> getHosts(String routeName) {
    List<String> hosts = mHosts == null ? null : mHosts.get(routeName);
    return hosts == null ? Collections.<String>emptyList() : hosts;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Hosts && String.valueOf(mHosts).equals(String.valueOf(((Hosts) o).mHosts));
  }

  @Override
  public int hashCode() {
    return String.valueOf(mHosts).hashCode();
  }
}
