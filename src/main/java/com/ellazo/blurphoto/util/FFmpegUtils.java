/*
 * Builds FFmpeg argument arrays by formatting a command line and splitting it on single spaces.
 * Each path must therefore contain no spaces to stay a single argument.
 */
package com.ellazo.blurphoto.util;

public class FFmpegUtils {

    public static String[] videoToMP4(String input, String output) {
        String cmd = String.format("ffmpeg -i %s -c:v libx264 -crf 17 -profile:v baseline -level 3.0 -pix_fmt yuv420p -c:a aac -ac 2 -b:a 128k -movflags faststart -preset ultrafast %s", input, output);
        return cmd.split(" ");
    }

    public static String[] blurVideo(String input, String output, int sigma) {
        // The sigma value is concatenated into the filter argument as gblur=sigma=N.
        String cmd = String.format("ffmpeg -i %s -vf gblur=sigma=" + sigma + " -preset ultrafast %s", input, output);
        return cmd.split(" ");
    }
}
