package com.mirero.msdk.bean;

/**
 * What the game hands MSDK.init.
 */
public class MInitParams {
    public int logLevel;
}
