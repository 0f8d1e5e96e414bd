package com.velbeno.gifshow.media.model;

import java.io.Serializable;

/**
 * How a movie made of photos is encoded: its id and size. Sent by the server with the encode
 * config; the defaults stand until then.
 */
public class PhotoMovieEncodeConfig implements Serializable {
    private long id;
    private int width = 720;
    private int height = 1280;

    public long getId() {
        return id;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
