/*
 * Holds two global effect levels, which init sets to blur 20 and pixelate 10.
 */
package com.ellazo.blurphoto.variable;

public class BlurVariables {
    public static int levelBlur;
    public static int levelPixelate;

    public static void init() {
        levelBlur = 20;
        levelPixelate = 10;
    }
}
