package com.velbeno.widget.refresh;

/**
 * Turns the finger's raw pull distance into the distance the content moves.
 */
public interface DragDistanceConverter {
    float convert(float offset);
}
