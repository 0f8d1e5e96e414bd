package com.velbeno.gifshow.entity;

/**
 * One entry of a mixed list: its type and the photo or the user it holds.
 */
public class EntityItem {
    public int type;
    public Photo photo;
    public User user;
}
