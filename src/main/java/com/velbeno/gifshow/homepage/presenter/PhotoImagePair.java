/*
 * An immutable pair of a photo and its decode profile. PhotoLogPresenter receives it as an event
 * and matches it to its bound photo by title.
 */
package com.velbeno.gifshow.homepage.presenter;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.image.tools.DecodeProfile;

public class PhotoImagePair {
    public final DecodeProfile imageConfig;
    public final Photo photo;

    public PhotoImagePair(Photo photo, DecodeProfile imageConfig) {
        super();
        this.photo = photo;
        this.imageConfig = imageConfig;
    }
}
