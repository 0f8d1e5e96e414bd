// Stand-in for com.kwai.annotation.Factory of the maker's plugin-registry annotation library (on no
// registry): marks a plugin method that makes a new object on each call.
package com.kwai.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Factory {
}
