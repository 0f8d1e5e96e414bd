package com.velbeno.plugin.magicemoji.data.config;

public interface ConfigProvider {
}
