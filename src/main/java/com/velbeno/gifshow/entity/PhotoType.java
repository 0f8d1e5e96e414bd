package com.velbeno.gifshow.entity;

/**
 * Kind of a work as the payload's type number says.
 */
public enum PhotoType {
    VIEDO(1),
    IMAGE(2),
    LIVESTREAM(3);

    private final int value;

    PhotoType(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }
}
