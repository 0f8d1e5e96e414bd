package com.velbeno.plugin.magicemoji.filter;

/**
 * Vertex helpers for sticker quads.
 */
final class VertexUtils {
    private VertexUtils() {
    }

    /**
     * Turns x,y pairs given in a width x height layout (origin top left, y down) into GL clip
     * coordinates (-1 to 1, y up).
     */
    static float[] toNormalizedCoords(float[] coords, int width, int height) {
        float[] result = new float[coords.length];
        for (int i = 0; i + 1 < coords.length; i += 2) {
            result[i] = coords[i] / width * 2f - 1f;
            result[i + 1] = 1f - coords[i + 1] / height * 2f;
        }
        return result;
    }
}
