package com.velbeno.plugin.magicemoji.data.resource;

public interface ResourceProvider {
}
