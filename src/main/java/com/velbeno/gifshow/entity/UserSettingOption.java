package com.velbeno.gifshow.entity;

import com.velbeno.gifshow.model.response.ActionResponse;

/**
 * The answer to o/user/settings/query: the result code and the error.
 */
public class UserSettingOption extends ActionResponse {
}
