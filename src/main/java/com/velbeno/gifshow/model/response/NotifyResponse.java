package com.velbeno.gifshow.model.response;

/**
 * The answer to the o/clc/r heartbeat: the result code and the error.
 */
public class NotifyResponse extends ActionResponse {
}
