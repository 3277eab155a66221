package rx.subjects;

import rx.Subscriber;

/**
 * onNext, onError and onCompleted go through cg.c_2 built around the wrapped subject.
 * Subscriptions go straight to that subject.
 */
public class SerializedSubject<T, R> extends Subject<T, R> {

    private final Subject<T, R> subject;
    private final cg.c_2<T> serializer;

    public SerializedSubject(final Subject<T, R> subject) {
        super(new OnSubscribe<R>() {

            @Override
            public void call(Subscriber<? super R> t1) {
                subject.a(t1);
            }

        });
        this.subject = subject;
        this.serializer = new cg.c_2<T>(subject);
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

}
