// Stand-in for Huawei ML Kit (not served here): work run on a worker thread whose outcome reaches listeners on the main thread.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class Task<T> {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();
    private boolean done;
    private T result;
    private Exception error;

    public Task(Callable<T> work) {
        new Thread(() -> {
            T r = null;
            Exception e = null;
            try {
                r = work.call();
            } catch (Exception ex) {
                e = ex;
            }
            complete(r, e);
        }).start();
    }

    private synchronized void complete(T r, Exception e) {
        result = r;
        error = e;
        done = true;
        pending.forEach(main::post);
    }

    /** Listeners added after completion still get the outcome (posted to the main thread). */
    private synchronized Task<T> then(Runnable delivery) {
        if (done) {
            main.post(delivery);
        } else {
            pending.add(delivery);
        }
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        return then(() -> {
            if (error == null) {
                listener.onSuccess(result);
            }
        });
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return then(() -> {
            if (error != null) {
                listener.onFailure(error);
            }
        });
    }
}
