package com.velbeno.plugin.magicemoji.util;

public class Md5Utils {
}
