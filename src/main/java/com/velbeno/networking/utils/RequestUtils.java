package com.velbeno.networking.utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Values kept on a request under a name, in its map tag (the tag of type Map, which getTagValue in
 * RequestTags.kt reads too).
 */
public final class RequestUtils {

  private RequestUtils() {}

  /**
   * The value kept under the key, or null.
   */
  public static Object getTag(Request request, String key) {
    Map<?, ?> tags = request == null ? null : request.tag(Map.class);
    return tags == null ? null : tags.get(key);
  }

  /**
   * A copy of the request with the value kept under the key, beside the values already kept.
   */
  public static Request withTag(Request request, String key, Object value) {
    Map<?, ?> tags = request.tag(Map.class);
    Map<Object, Object> newTags = tags == null ? new HashMap<>() : new HashMap<Object, Object>(tags);
    newTags.put(key, value);
    return request.newBuilder().tag(Map.class, newTags).build();
  }
}
