package com.prirono.saas.rxjava;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus. Events are not sticky: a subscriber sees only what is posted after it
 * subscribed, on the main thread.
 */
public class RxBusUtils {

    private static final RxBusUtils INSTANCE = new RxBusUtils();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private RxBusUtils() {
    }

    public static RxBusUtils getDefault() {
        return INSTANCE;
    }

    /**
     * May be called from any thread.
     */
    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * The events of the given type, delivered on the main thread.
     */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        return bus.ofType(eventType).observeOn(AndroidSchedulers.mainThread());
    }
}
