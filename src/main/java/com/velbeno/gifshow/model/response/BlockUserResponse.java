package com.velbeno.gifshow.model.response;

/**
 * The answer to o/relation/block/query: the result code and the error.
 */
public class BlockUserResponse extends ActionResponse {
}
