package com.velbeno.gifshow.events;

import java.io.File;

/** Posted once the signed-in user's new avatar is uploaded; file holds the picture. */
public class AvatarUpdatedEvent {
    public final File file;

    private AvatarUpdatedEvent(File file) {
        this.file = file;
    }

    public static AvatarUpdatedEvent of(File file) {
        return new AvatarUpdatedEvent(file);
    }
}
