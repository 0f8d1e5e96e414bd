/*
 * Holds one timed edit on the video timeline: its type, owner, layer, on/off flag and a
 * start/duration range, optionally backed by an editor SDK sub asset. While a sub asset is held,
 * setStart and setDuration write the same values into its displayRange. syncSubAsset swaps the
 * held sub asset for the project's entry with the same asset id, so later range changes go into
 * the project's own object. copy gives a separate sub asset and ActionRef but shares the content
 * object.
 */
package com.velbeno.gifshow.widget.adv;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public class Action implements Cloneable {
  public long actionId;
  public final Type type;
  public long ownerId;
  public final int layer;
  private EditorSdk2.SubAsset subAsset;
  public ActionRef source;
  private double start = -10;
  private double duration;
  public  boolean enabled=true;
  /** What the editor view shows for a text or decoration action while it is edited. */
  public ActionContent content;
  /** The timeline row the action's range is drawn on. */
  public int trackIndex;
  /** Id of the sub asset the action shows (its picture file in the project). */
  public long assetId;
  /** False while a new picture of a text is being rendered to replace the sub asset's file. */
  public boolean assetReady = true;


  public static enum Type {
    NONE,
    TEXT,
    DECORATION,
    FRAME_DELETE,
    FILTER_EFFECT,
    TIME_EFFECT
  }

  /**
   * Only the constructor arguments and content are passed on; the built action keeps the default
   * trackIndex 0, enabled true and assetReady true.
   */
  public static final class ActionBuilder {
    public double duration;
    public EditorSdk2.SubAsset subAsset;

    public ActionRef source;
    public ActionContent content;
    public double start;
    private final long actionId;
    private final Type type;
    private final int layer;
    private final long ownerId;

    public ActionBuilder(long actionId, Type type, long ownerId, int layer) {
      this.actionId = actionId;
      this.type = type;
      this.layer = layer;
      this.ownerId = ownerId;
    }

    public final Action build() {
      Action action = new Action(this.actionId, this.type, this.ownerId, this.layer, this.subAsset, this.source, this.start, this.duration);
      action.content = this.content;
      return action;
    }
  }

  /**
   * Both ends count: with start 2 and duration 3, times 2, 3.5 and 5 all match.
   */
  public final boolean containsTime(double time) {
    return time >= this.start && time <= this.start + this.duration;
  }

  public Action(long actionId, Type type, long ownerId, int layer, EditorSdk2.SubAsset subAsset, ActionRef source, double start, double duration) {
    this.actionId = actionId;
    this.type = type;
    this.ownerId = ownerId;
    this.layer = layer;
    this.subAsset = subAsset;
    // Set only here; 0 when there is no sub asset.
    this.assetId = subAsset != null ? subAsset.assetId : 0;
    this.source = source;
    this.start = start;
    this.duration = duration;
  }

  @Override
  public Object clone() {
    return copy();
  }

  public Action copy() {
    EditorSdk2.SubAsset subAsset = null;
    if (this.subAsset != null) {
      try {
        // The sub asset is serialized and parsed back to get an independent copy, so moving the
        // copy's range leaves the original's displayRange alone. If parsing fails, the trace is
        // printed and the copy has no sub asset.
        subAsset = EditorSdk2.SubAsset.parseFrom(MessageNano.toByteArray(this.subAsset));
      } catch (InvalidProtocolBufferNanoException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      }
    }
    Action action = new Action(
        actionId, type, ownerId, layer, subAsset,
        source != null ? source.copy() : null,
        getStart(), getDuration()
    );
    // The content object is shared, not copied.
    action.content = this.content;
    action.trackIndex = this.trackIndex;
    action.enabled = this.enabled;
    action.assetReady = this.assetReady;
    return action;
  }

  public final EditorSdk2.SubAsset syncSubAsset(EditorSdk2.VideoEditorProject project) {
    if (this.subAsset != null && project != null) {
      EditorSdk2.SubAsset match = null;
      // The first sub asset with a matching assetId wins; with no match or a null project, the
      // held one is kept, and the result may be null.
      for (EditorSdk2.SubAsset next : project.subAssets) {
        if (next.assetId == this.subAsset.assetId) {
          match = next;
          break;
        }
      }
      if (match != null) {
        this.subAsset = match;
      }
    }
    return this.subAsset;
  }

  public double getStart() {
    return this.start;
  }

  public void setStart(double start) {
    this.start = start;
    if (this.subAsset != null) {
      this.subAsset.displayRange.start = start;
    }
  }

  public double getDuration() {
    return this.duration;
  }

  public double getEnd() {
    return getStart() + getDuration();
  }

  /** Moves the end, keeping the start. */
  public void setEnd(double end) {
    // With start 2, setEnd(5) sets the duration to 3.
    setDuration(end - getStart());
  }

  public void setDuration(double duration) {
    this.duration = duration;
    if (this.subAsset != null) {
      this.subAsset.displayRange.duration = duration;
    }
  }

  /**
   * Only TEXT and DECORATION actions count as overlays.
   */
  public final boolean isOverlay() {
    switch (type) {
      case TEXT:
      case DECORATION:
        return true;
      default:
        return false;
    }
  }
}
