package com.velbeno.utility;

/**
 * The EventBus events of the network state, posted by NetworkTypeMonitor: every change of the
 * active network, and a connection coming up.
 */
public final class NetworkEvents {
  private NetworkEvents() {
  }

  /** The active network changed; type is its kind ("wifi", "4g", ..., "unknown"). */
  public static final class ChangedEvent {
    public final String type;

    public ChangedEvent(String type) {
      this.type = type;
    }
  }

  /** The device is connected again. */
  public static final class ConnectedEvent {
  }
}
