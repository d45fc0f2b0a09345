// Stand-in for MobSDK's OperationCallback (com.mob), which is not served here: the answer to an
// asynchronous MobSDK call.
package com.mob;

/**
 * Called once with the outcome of a MobSDK operation.
 */
public abstract class OperationCallback<T> {
    public abstract void onComplete(T result);

    public abstract void onFailure(Throwable throwable);
}
