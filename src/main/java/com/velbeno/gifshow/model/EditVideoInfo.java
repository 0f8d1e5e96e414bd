package com.velbeno.gifshow.model;

/**
 * EditInfo under the name the advanced editor's presenter writes it.
 */
public class EditVideoInfo extends EditInfo {
}
