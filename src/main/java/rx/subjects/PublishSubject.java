/*
 * Acts as both observer and observable: each onNext value goes to every observer subscribed at
 * that moment, and onCompleted or onError ends the stream for all of them. Subscription
 * bookkeeping lives in SubjectSubscriptionManager, which also serves as the subscribe handler. Its
 * emitting flag stays true until a terminal event, after which further onNext, onError and
 * onCompleted calls are ignored. An observer added before receiving anything is sent the latest
 * stored notification. One arriving after termination gets the terminal notification.
 */
package rx.subjects;

import java.util.ArrayList;
import java.util.List;

import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.internal.operators.NotificationLite;
import rx.subjects.SubjectSubscriptionManager.SubjectObserver;

public final class PublishSubject<T> extends Subject<T, T> {

    private static final Object[] EMPTY_VALUES = new Object[] {  };
    private final NotificationLite<T> notifier = NotificationLite.instance();
    private final SubjectSubscriptionManager<T> state;

    protected PublishSubject(OnSubscribe<T> onSubscribe, SubjectSubscriptionManager<T> state) {
        super(onSubscribe);
        this.state = state;
    }

    public static <T> PublishSubject<T> create() {
        return createSubject(null, false);
    }

    private static <T> PublishSubject<T> createSubject(final T defaultValue, boolean hasDefault) {
        final SubjectSubscriptionManager<T> state = new SubjectSubscriptionManager<T>();
        if (hasDefault) {
            state.setLatest(NotificationLite.instance().next(defaultValue));
        }
        // onAdded and onTerminated share this action. terminate sends the latest notification only
        // to an observer still waiting, and does nothing when none is stored.
        state.onAdded = new Action1<SubjectObserver<T>>() {
            @Override
            public void call(SubjectObserver<T> t1) {
                replay(t1);
            }

            public void replay(SubjectObserver<T> observer) {
                observer.terminate(state.getLatest(), state.notifier);
            }
        };
        state.onTerminated = state.onAdded;
        return new PublishSubject<T>(state, state);
    }

    @Override
    public void onCompleted() {
        if (state.getLatest() == null || state.emitting) {
            Object last = notifier.completed();
            for (SubjectObserver<T> bo : state.snapshotAndTerminate(last)) {
                bo.emit(last, state.notifier);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (state.getLatest() == null || state.emitting) {
            Object last = notifier.error(e);
            List<Throwable> errors = null;
            // An observer that throws does not stop delivery to the others. The collected failures
            // go to Exceptions.throwIfAny after the loop.
            for (SubjectObserver<T> bo : state.snapshotAndTerminate(last)) {
                try {
                    bo.emit(last, state.notifier);
                } catch (Throwable e2) {
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(e2);
                }
            }
            Exceptions.throwIfAny(errors);
        }
    }

    @Override
    public void onNext(T v) {
        if (state.getLatest() == null || state.emitting) {
            Object last = notifier.next(v);

            for (SubjectObserver<T> bo : state.snapshotForNext(last)) {
                bo.emit(last, state.notifier);
            }
        }
    }

    @Override
    public boolean hasObservers() {
        return state.get().subscribers.length > 0;
    }
}
