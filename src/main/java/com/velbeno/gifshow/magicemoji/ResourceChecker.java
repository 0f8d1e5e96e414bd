package com.velbeno.gifshow.magicemoji;

public class ResourceChecker {
}
