/*
 * Runs a task on a new single-thread executor and returns that executor. It is not shut down here,
 * so ending its thread is left to the caller.
 */
package com.ellazo.blurphoto.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

    public static ExecutorService executeSingleThreadPool(Runnable runnable) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(runnable);
        return executor;
    }
}
