/*
 * Moves a callback onto the Android main thread. toMainThread subscribes the given consumer to one
 * shared observable, which emits an empty string from an IO-scheduler thread and delivers it on
 * the main thread.
 */
package com.prirono.saas.rxjava;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RxMainThreadUtils {

    private static class Holder {
        private static final RxMainThreadUtils INSTANCE = new RxMainThreadUtils();
    }

    public static RxMainThreadUtils getDefault() {
        return RxMainThreadUtils.Holder.INSTANCE;
    }

    private RxMainThreadUtils() {

    }

    /**
     * Cold source: each subscribe reruns this block, so every toMainThread call gets one item and
     * never a completion.
     */
    private Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
        @Override
        public void subscribe(ObservableEmitter<String> e) {
            e.onNext("");
        }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    public void toMainThread(Consumer consumer) {
        observable.subscribe(consumer);
    }
}
