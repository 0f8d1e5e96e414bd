package com.velbeno.gifshow.magicemoji.model;

public class FaceData {
}
