/*
 * Declares an empty public class with no members or behaviour.
 */
package com.velbeno.gifshow.profile;

public class ProfileStub
{
}
