package com.velbeno.gifshow.model.response;

/**
 * The answer to o/music/tabs: the result code and the error.
 */
public class MusicCategoriesResponse extends ActionResponse {
}
