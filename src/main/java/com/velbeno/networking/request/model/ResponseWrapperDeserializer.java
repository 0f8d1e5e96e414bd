package com.velbeno.networking.request.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads one answer of the API server into a ResponseWrapper (an ApiResponse, which the services
 * declare). The answer is one JSON object: the
 * result code ("result", 1 is success), "error_msg", "error_url", "phone", "cache_duration" and "delay"
 * beside the fields of the model the call asked for, which is read from the same object.
 */
public final class ResponseWrapperDeserializer implements JsonDeserializer<ResponseWrapper<?>> {

  @Override
  public ResponseWrapper<?> deserialize(JsonElement json, Type typeOfT,
      JsonDeserializationContext context) throws JsonParseException {
    JsonObject object = json.getAsJsonObject();
    Object data = null;
    if (typeOfT instanceof ParameterizedType) {
      data = context.deserialize(object, ((ParameterizedType) typeOfT).getActualTypeArguments()[0]);
    }
    ResponseWrapper<Object> wrapper = new ApiResponse<>(data, getInt(object, "result"),
        getString(object, "error_msg"), getString(object, "error_url"),
        getLong(object, "cache_duration"), getLong(object, "delay"));
    wrapper.phone = getString(object, "phone");
    return wrapper;
  }

  private static String getString(JsonObject object, String key) {
    JsonElement element = object.get(key);
    return element == null || element.isJsonNull() ? null : element.getAsString();
  }

  private static int getInt(JsonObject object, String key) {
    JsonElement element = object.get(key);
    return element == null || element.isJsonNull() ? 0 : element.getAsInt();
  }

  private static long getLong(JsonObject object, String key) {
    JsonElement element = object.get(key);
    return element == null || element.isJsonNull() ? 0 : element.getAsLong();
  }
}
