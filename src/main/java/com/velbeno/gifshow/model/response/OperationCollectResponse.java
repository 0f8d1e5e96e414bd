package com.velbeno.gifshow.model.response;

/**
 * The answer to an operation's collect url: the result code and the error.
 */
public class OperationCollectResponse extends ActionResponse {
}
