// Stand-in for com.kwai.annotation.ImplInfo of the maker's plugin-registry annotation library (on no
// registry): one implementation class of a plugin interface and the lowest SDK level it runs on, as
// PluginLoader's ImplRegistry lists them.
package com.kwai.annotation;

public class ImplInfo {
  private final String className;
  private final int minSdk;

  public ImplInfo(String className, int minSdk) {
    this.className = className;
    this.minSdk = minSdk;
  }

  public String getClassName() {
    return className;
  }

  public int getMinSdk() {
    return minSdk;
  }
}
