package com.velbeno.gifshow.entity;

/**
 * A folder of pictures on the device: its name and path, the first picture (its cover) and how
 * many pictures it holds.
 */
public class Album {
    public String name;

    public String path;

    public String cover;

    public int count;

    public Album(String name, String path) {
        this.name = name;
        this.path = path;
    }
}
