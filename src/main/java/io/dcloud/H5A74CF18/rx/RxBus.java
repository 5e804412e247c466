/*
 * Process-wide bus: a lazily created singleton whose serialized PublishSubject lets any thread
 * post BusEvents. Subscribers receive only events posted after they subscribe.
 */
package io.dcloud.H5A74CF18.rx;

public class RxBus {
    private static volatile RxBus instance;
    private io.reactivex.subjects.Subject<Object> subject;

    public static RxBus getInstance() {

        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    private RxBus() {
        subject = io.reactivex.subjects.PublishSubject.create().toSerialized();
    }

    public void post(int code, Object obj) {

        subject.onNext(new BusEvent(code, obj));
    }
}
