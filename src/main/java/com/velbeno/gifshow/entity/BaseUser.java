package com.velbeno.gifshow.entity;

import java.io.Serializable;

/**
 * Base of the QUser model.
 */
public abstract class BaseUser implements Serializable {
}
