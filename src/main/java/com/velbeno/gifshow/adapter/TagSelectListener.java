/*
 * Receives a selected TagItem through onTagSelected.
 */
package com.velbeno.gifshow.adapter;

import com.velbeno.gifshow.tag.model.TagItem;

public interface TagSelectListener {
    void onTagSelected(TagItem tagItem);
}
