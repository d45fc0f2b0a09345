package com.prirono.saas.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The recording clock: one shared ticker on the main thread; a new interval replaces the running one.
 */
public class RxRecordTimerUtil {

    private static RxRecordTimerUtil instance;

    private Disposable disposable;

    public static synchronized RxRecordTimerUtil getInstance() {
        if (instance == null) {
            instance = new RxRecordTimerUtil();
        }
        return instance;
    }

    /**
     * Calls next.doNext(n) every millis ms (n = 0, 1, ...), the first after millis ms.
     */
    public void interval(long millis, IRxNext next) {
        cancel();
        disposable = Observable.interval(millis, millis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(next::doNext);
    }

    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    public interface IRxNext {
        void doNext(long number);
    }
}
