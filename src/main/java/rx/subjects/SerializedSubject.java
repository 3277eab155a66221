/*
 * Lets several threads feed one subject: calls are handed to SerializedObserver, which passes them
 * to the wrapped subject one at a time, while hasObservers asks that subject.
 */
package rx.subjects;

import rx.Subscriber;
import rx.observers.SerializedObserver;

/**
 * onNext, onError and onCompleted go through SerializedObserver built around the wrapped subject.
 * Subscriptions go straight to that subject.
 */
public class SerializedSubject<T, R> extends Subject<T, R> {

    private final Subject<T, R> subject;
    private final SerializedObserver<T> serializer;

    public SerializedSubject(final Subject<T, R> subject) {
        super(new OnSubscribe<R>() {

            @Override
            public void call(Subscriber<? super R> t1) {
                // unsafeSubscribe passes the subscriber on without the safety wrapper that
                // subscribe adds, so the wrapped subject receives it as given.
                subject.unsafeSubscribe(t1);
            }

        });
        this.subject = subject;
        this.serializer = new SerializedObserver<T>(subject);
    }

    @Override
    public void onCompleted() {
        serializer.onCompleted();
    }

    @Override
    public void onError(Throwable e) {
        serializer.onError(e);
    }

    @Override
    public void onNext(T v) {
        serializer.onNext(v);
    }

    @Override
    public boolean hasObservers() {
        return subject.hasObservers();
    }
}
