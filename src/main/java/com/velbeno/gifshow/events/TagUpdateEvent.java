package com.velbeno.gifshow.events;

import com.velbeno.gifshow.entity.TagResponse;

/**
 * A tag's details were edited; pages that show the tag take the new details.
 */
public class TagUpdateEvent {
    public final TagResponse tagDetail;

    public TagUpdateEvent(TagResponse tagDetail) {
        this.tagDetail = tagDetail;
    }
}
