package com.velbeno.gifshow.model.response;

/**
 * The answer to a sign-up by email or phone: the same user and session tokens as a login.
 */
public class RegisterUserResponse extends LoginUserResponse {
}
