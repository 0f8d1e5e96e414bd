package com.velbeno.gifshow.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * Serializable objects passed as Base64 text through intents and preferences.
 */
public final class SerializationUtils {
  private static final SerializationUtils INSTANCE = new SerializationUtils();

  private SerializationUtils() {}

  public static SerializationUtils getInstance() {
    return INSTANCE;
  }

  /** Null when the text is not such an object. */
  public static Object deserialize(String text) {
    try {
      ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
      try {
        return in.readObject();
      } finally {
        in.close();
      }
    } catch (Exception e) {
      return null;
    }
  }
}
