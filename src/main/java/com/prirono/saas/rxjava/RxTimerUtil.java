package com.prirono.saas.rxjava;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * One-shot delays on the main thread. Each getInstance() is a new timer set; a new timer does not
 * cancel a pending one, cancel() drops them all.
 */
public class RxTimerUtil {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public static RxTimerUtil getInstance() {
        return new RxTimerUtil();
    }

    /**
     * Calls next.doNext(0) on the main thread after millis ms.
     */
    public void timer(long millis, IRxNext next) {
        disposables.add(Observable.timer(millis, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(next::doNext));
    }

    public void cancel() {
        disposables.clear();
    }

    public interface IRxNext {
        void doNext(long number);
    }
}
