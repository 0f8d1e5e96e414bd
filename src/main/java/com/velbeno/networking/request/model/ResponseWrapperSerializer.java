/*
 * Flattens a wrapper into one JSON object: the model is serialized first and its fields are copied
 * to the top level, then the wrapper's own keys are added.
 */
package com.velbeno.networking.request.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Writes a ResponseWrapper the way ResponseWrapperDeserializer reads it: the model's fields with
 * "result", "error_msg", "error_url", "phone", "cache_duration" and "delay" beside them.
 */
public final class ResponseWrapperSerializer implements JsonSerializer<ResponseWrapper<?>> {

  @Override
  public JsonElement serialize(ResponseWrapper<?> src, Type typeOfSrc,
      JsonSerializationContext context) {
    JsonObject object = new JsonObject();
    if (src.data != null) {
      JsonElement data = context.serialize(src.data);
      // Only a model that serializes to a JSON object is kept; a list or a plain value is dropped.
      if (data.isJsonObject()) {
        for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject().entrySet()) {
          object.add(entry.getKey(), entry.getValue());
        }
      }
    }
    // These keys are added after the model's fields, so they replace any model field of the same
    // name. Null strings are written as JSON null, and rawResponse is not written.
    object.addProperty("result", src.code);
    object.addProperty("error_msg", src.errorMessage);
    object.addProperty("error_url", src.url);
    object.addProperty("phone", src.phone);
    object.addProperty("cache_duration", src.cacheDuration);
    object.addProperty("delay", src.delay);
    return object;
  }
}
