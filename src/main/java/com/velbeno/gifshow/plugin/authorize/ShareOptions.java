/*
 * Empty marker interface; shareWetchatUrl accepts it as its options argument.
 */
package com.velbeno.gifshow.plugin.authorize;

public abstract interface ShareOptions
{
}
