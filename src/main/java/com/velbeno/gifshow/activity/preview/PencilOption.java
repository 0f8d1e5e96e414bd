package com.velbeno.gifshow.activity.preview;

/** One entry of the adv editors' pencil panel: a colour, the eraser, or undo. */
public final class PencilOption {
    public enum Type {
        COLOR,
        ERASER,
        UNDO
    }

    public final Type type;
    public final int color;

    PencilOption(Type type, int color) {
        this.type = type;
        this.color = color;
    }
}
