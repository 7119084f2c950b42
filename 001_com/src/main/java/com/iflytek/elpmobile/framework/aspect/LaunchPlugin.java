/*
 * Runtime-retained annotation whose plugin class and launch type CheckLoginAspect reads through
 * the getPluginClass and getLaunchType elements when a login check blocks a call; they default to
 * Object and 0.
 */
package com.iflytek.elpmobile.framework.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE,ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.RUNTIME)
public @interface LaunchPlugin {
    Class getPluginClass() default Object.class;
    // The element names some callers use for the two above.
    Class pluginClass() default Object.class;
    int launchType() default 0;
    int getLaunchType() default 0;
}
