// Stand-in for Huawei ML Kit (not served here): a task's result callback.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
