package com.velbeno.router.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The hosts reached over https, from the raw list and from the server's router config.
 */
public class SSLHosts {

  @SerializedName("httpsUrls")
  public List<String> mHttpsUrls = new ArrayList<>();

  @Override
  public boolean equals(Object o) {
    return o instanceof SSLHosts && mHttpsUrls.equals(((SSLHosts) o).mHttpsUrls);
  }

  @Override
  public int hashCode() {
    return mHttpsUrls.hashCode();
  }
}
