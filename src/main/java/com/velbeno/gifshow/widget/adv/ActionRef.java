package com.velbeno.gifshow.widget.adv;

/** What an Action was made from on the editor: an id and the area it takes on the preview. */
public abstract class ActionRef {
  public long id;

  public abstract boolean containsPoint(float x, float y);

  /** A copy that Action.copy gives its copy, so edits of one leave the other. */
  public abstract ActionRef copy();
}
