/*
 * Holds an item's owner id, name, type and created and updated times. clone() and copy() both
 * return a new instance with the same field values.
 */
package com.velbeno.gifshow.entity;

public final class ItemSnapshot {
    public long createdTime;
    public String name;
    public int type;
    public long updatedTime;
    public long userId;

    public ItemSnapshot(long userId, String name, long createdTime, long updatedTime, int type) {
        super();
        this.userId = userId;
        this.name = name;
        this.createdTime = createdTime;
        this.updatedTime = updatedTime;
        this.type = type;
    }

    /**
     * Builds the copy through the constructor rather than Object.clone, so no Cloneable support is
     * needed.
     */
    @Override
    public Object clone() {
        return this.copy();
    }

    public final ItemSnapshot copy() {
        return new ItemSnapshot(this.userId, this.name, this.createdTime, this.updatedTime, this.type);
    }
}
