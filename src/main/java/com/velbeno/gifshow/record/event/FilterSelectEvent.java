/*
 * Carries one filter selection in final fields set once by the constructor: a position, its
 * FilterConfig, and whether MAGIC or FILTER produced it.
 */
package com.velbeno.gifshow.record.event;

import com.velbeno.gifshow.record.FilterConfig;

public final class FilterSelectEvent {
  public final int position;
  public final FilterConfig config;
  public final FilterSelectSource source;

  public FilterSelectEvent(int position, FilterConfig config, FilterSelectSource source) {
    this.position = position;
    this.config = config;
    this.source = source;
  }
}
