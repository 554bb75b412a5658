/*
 * Holds the package and class names of a debug service as string constants.
 */
package org.cocos2dx.javascript;

public class VegaDebugServiceConfig {
     public static final String SERVICE_PACKAGE_NAME = "com.shadow.designpattern";
    public static final String SERVICE_CLASS_NAME = "com.shadow.designpattern.service.VegaDebugService";
}
