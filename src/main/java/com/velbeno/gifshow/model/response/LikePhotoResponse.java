package com.velbeno.gifshow.model.response;

/**
 * The answer to liking or unliking a photo (o/photo/like): the result code and the error.
 */
public class LikePhotoResponse extends ActionResponse {
}
