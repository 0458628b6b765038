/*
 * Runs an FFmpeg command through FFmpegCmd and turns its listener callbacks into messages posted
 * to the Handler given at construction, so the receiver sees a begin message, progress messages
 * and one closing message. Two flags decide which closing message onEnd posts. They are set
 * through isContinue and cancelExecute before the run ends.
 */
package com.ellazo.blurphoto.handler;

import android.os.Handler;

import com.ellazo.blurphoto.FFmpegCmd;
import com.ellazo.blurphoto.callback.OnHandleListener;

public class FFmpegHandler {

        public static final int MSG_BEGIN = 9012;
        public static final int MSG_PROGRESS = 1002;
        public static final int MSG_FINISH = 1112;
        public static final int MSG_CONTINUE = 2012;
        public static final int MSG_CANCEL = 2022;

        private boolean isContinue = false;
        private boolean isCancel = false;

        private final Handler mHandler;

        public FFmpegHandler(Handler handler) {
            mHandler = handler;
        }

        public void isContinue(boolean isContinue) {
            this.isContinue = isContinue;
        }

        public void executeFFmpegCmd(final String[] cmds) {
            if (cmds == null) {
                return;
            }
            FFmpegCmd.execute(cmds, new OnHandleListener() {
                @Override
                public void onBegin() {
                    mHandler.obtainMessage(MSG_BEGIN).sendToTarget();
                }

                @Override
                public void onProgress(int progress, int duration) {
                    // Progress and duration travel in the message's arg1 and arg2 ints, so the
                    // receiver reads them without unboxing an object.
                    mHandler.obtainMessage(MSG_PROGRESS, progress, duration).sendToTarget();
                }

                @Override
                public void onEnd(int result, String message) {
                    // The continue flag is checked first. When both flags are set, the run reports
                    // MSG_CONTINUE and the cancel flag stays set.
                    if (isContinue) {
                        mHandler.obtainMessage(MSG_CONTINUE).sendToTarget();
                    } else if (isCancel) {
                        mHandler.obtainMessage(MSG_CANCEL).sendToTarget();
                        // After the cancel message goes out, this clears the cancel flag and
                        // forwards false to FFmpegCmd. A later run through this handler then ends
                        // with MSG_FINISH unless it is cancelled again.
                        cancelExecute(false);
                    } else {
                        mHandler.obtainMessage(MSG_FINISH).sendToTarget();
                    }
                }

                @Override
                public void onReturnCount(int count) {
                }
            });
        }

        /**
         * The flag is stored here before it is forwarded, because onEnd reads this field to choose
         * between MSG_CANCEL and MSG_FINISH.
         */
        public void cancelExecute(boolean isCancel) {
            this.isCancel = isCancel;
            FFmpegCmd.cancelTask(isCancel);
        }
    }
