/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.velbeno.gifshow.homepage.model;

public class HomeModelItem {}
