// Stand-in for com.kwai.annotation.ReturnProxy of the maker's plugin-registry annotation library (on no
// registry): marks a plugin method whose interface result PluginLoader's fallback answers with a proxy.
package com.kwai.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReturnProxy {
}
