/*
 * Holds one tag feed response in a final field that is set once, at construction.
 */
package com.velbeno.gifshow.tag.data.holder;

import com.velbeno.gifshow.tag.model.TagFeedResponse;

public final class TagModelHolder {
    public final TagFeedResponse tagModel;

    public TagModelHolder(TagFeedResponse tagFeedResponse) {
        this.tagModel = tagFeedResponse;
    }
}
