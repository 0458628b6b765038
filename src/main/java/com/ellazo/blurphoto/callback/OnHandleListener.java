/*
 * Callbacks for one ffmpeg run: onBegin, then any onProgress calls, then onEnd with the exit code
 * and the last output line.
 */
package com.ellazo.blurphoto.callback;

/**
 * Life cycle of an FFmpeg run, as FFmpegCmd reports it.
 */
public interface OnHandleListener {
    void onBegin();

    /**
     * progress is a percent (0..100) of duration, the input's length in milliseconds.
     */
    void onProgress(int progress, int duration);

    void onEnd(int resultCode, String message);

    void onReturnCount(int count);
}
