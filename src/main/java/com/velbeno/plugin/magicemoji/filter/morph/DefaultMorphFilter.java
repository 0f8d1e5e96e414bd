package com.velbeno.plugin.magicemoji.filter.morph;

/**
 * The morph filter a chain gets when the user has none of their own yet.
 */
public class DefaultMorphFilter extends MorphFilter {
}
