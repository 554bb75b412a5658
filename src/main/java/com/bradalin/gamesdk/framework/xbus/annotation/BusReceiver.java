package com.bradalin.gamesdk.framework.xbus.annotation;

import com.bradalin.gamesdk.framework.xbus.Bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-argument method that receives the posted events of its argument's type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusReceiver {
    Bus.EventMode mode() default Bus.EventMode.Main;
}
