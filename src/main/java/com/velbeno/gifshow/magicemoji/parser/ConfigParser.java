package com.velbeno.gifshow.magicemoji.parser;

import com.google.gson.Gson;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a magic face's config.json.
 */
public final class ConfigParser {

  private ConfigParser() {
  }

  /**
   * The config of the magic face in {@code dir}, or null when the folder has no readable
   * config.json. width and height are the size of the frames the face will draw on.
   */
  public static MagicEmojiConfig parse(String dir, int width, int height) {
    File file = new File(dir, "config.json");
    if (!file.isFile()) {
      return null;
    }
    try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
      MagicEmojiConfig config = new Gson().fromJson(reader, MagicEmojiConfig.class);
      if (config != null) {
        config.mDir = dir;
      }
      return config;
    } catch (IOException | RuntimeException e) {
      return null;
    }
  }
}
