package com.velbeno.gifshow.model;

import java.io.Serializable;

/**
 * A channel (category) of the music library, as the server lists it beside the music.
 */
public class Channel implements Serializable {
}
