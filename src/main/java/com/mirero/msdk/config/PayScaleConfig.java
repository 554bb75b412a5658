package com.mirero.msdk.config;

/**
 * How many of the game's amount units make one unit of the channel's amount (MSDK.pay divides by it).
 * 0 leaves amounts unchanged: the game already sends yuan.
 */
public final class PayScaleConfig {
    public static int scale = 0;
}
