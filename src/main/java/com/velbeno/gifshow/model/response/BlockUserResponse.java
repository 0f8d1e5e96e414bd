package com.velbeno.gifshow.model.response;

/**
 * The answer to o/relation/block/query: the result code and the error, and a page of the blocked users.
 */
public class BlockUserResponse extends UsersResponse {
}
