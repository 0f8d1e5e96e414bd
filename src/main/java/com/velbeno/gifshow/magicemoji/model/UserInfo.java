package com.velbeno.gifshow.magicemoji.model;

public class UserInfo {
}
