/*
 * Event carrying a photo and which comment operation, add, delete or update, happened on it.
 */
package com.velbeno.gifshow.detail.event;

import com.velbeno.gifshow.entity.Photo;

public class CommentsEvent {
  public final Photo photo;
  public enum Operation {
    ADD, DELETE, UPDATE;
  }
  public final Operation operation;
  public CommentsEvent(Photo photo, Operation operation) {
    this.photo = photo;
    this.operation = operation;
  }
}
