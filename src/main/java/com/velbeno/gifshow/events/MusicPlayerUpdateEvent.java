package com.velbeno.gifshow.events;

/**
 * Asks the music players of the library pages to pause, resume or reset.
 */
public class MusicPlayerUpdateEvent {
    public enum State {
        PAUSE,
        RESUME,
        RESET
    }

    public final State state;

    public MusicPlayerUpdateEvent(State state) {
        this.state = state;
    }
}
