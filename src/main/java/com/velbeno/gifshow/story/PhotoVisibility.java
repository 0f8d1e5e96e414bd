package com.velbeno.gifshow.story;

/**
 * Who may see a posted work: everyone, or only its author.
 */
public enum PhotoVisibility {
    PUBLIC, PRIVATE
}
