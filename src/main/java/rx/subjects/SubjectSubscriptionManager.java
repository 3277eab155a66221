/*
 * Tracks the observers of a subject and doubles as its subscribe handler. The observer array and a
 * terminated flag sit in an immutable SubscriberState held by this AtomicReference. add and remove
 * build a new state and swap it in with compareAndSet, retrying on contention, so an array read as
 * a snapshot is never changed afterwards. latest holds the last notification, and emitting turns
 * false at termination. Each SubjectObserver delivers to one subscriber and queues notifications
 * while a replay to it is under way.
 */
package rx.subjects;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.internal.operators.NotificationLite;
import rx.subscriptions.Subscriptions;

final class SubjectSubscriptionManager<T> extends AtomicReference<SubjectSubscriptionManager.SubscriberState<T>> implements Observable.OnSubscribe {

    private static final long serialVersionUID = 6035251036011671568L;
    /**
     * Last notification in NotificationLite form. It is volatile so the subject's checks on other
     * threads see the newest write.
     */
    volatile Object latest;
    /**
     * Stays true until snapshotAndTerminate runs. PublishSubject ignores calls once it is false
     * and latest is set.
     */
    boolean emitting = true;

    /** Called with the registering observer. */
    Action1<SubjectObserver<T>> onStart = Actions.empty();
    /** Called after the observer has been added. */
    Action1<SubjectObserver<T>> onAdded = Actions.empty();
    /** Called when an observer arrives after termination. */
    Action1<SubjectObserver<T>> onTerminated = Actions.empty();

    public final NotificationLite<T> notifier = NotificationLite.instance();
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
    public void call(Object t1) {
        subscribe((Subscriber)t1);
    }

    public SubjectSubscriptionManager() {
        super(SubscriberState.EMPTY);
    }

    public void subscribe(Subscriber<? super T> subscriber) {
        SubjectObserver<T> p = new SubjectObserver<T>(subscriber);
        // The unsubscribe hook is attached before adding, so unsubscribing at any time removes the
        // observer. If the hook fires before add, remove finds nothing; the second isUnsubscribed
        // check then removes the observer just added.
        registerUnsubscribe(subscriber, p);
        onStart.call(p);

        if (subscriber.isUnsubscribed()) {
            return;
        }
        if (add(p)) {
            if  (subscriber.isUnsubscribed()) {
                remove(p);
            }
        }
    }
    
    void registerUnsubscribe(Subscriber<? super T> subscriber, final SubjectObserver<T> subjectObserver) {
        subscriber.add(Subscriptions.create(new Action0() {
            @Override
            public void call() {
                remove(subjectObserver);
            }
        }));
    }

    void setLatest(Object value) {
        latest = value;
    }
    Object getLatest() {
        return latest;
    }
    boolean add(SubjectObserver<T> o) {
        for (;;) {
            SubscriberState<T> oldState = get();
            // A terminated state accepts no observers. onTerminated handles the latecomer instead,
            // and false is returned.
            if (oldState.terminated) {
                onTerminated.call(o);
                return false;
            }
            SubscriberState<T> newState = oldState.add(o);
            // A failed swap means another thread changed the state after it was read, so the loop
            // reads and rebuilds it.
            if (compareAndSet(oldState, newState)) {
                onAdded.call(o);
                return true;
            }
        }
    }
    @SuppressWarnings("unchecked")
    void remove(SubjectObserver<T> o) {
        for (;;) {
            SubscriberState<T> oldState = get();
            if (oldState.terminated) {
                return;
            }
            SubscriberState<T> newState = oldState.remove(o);
            // remove returns the same state when the observer is absent, so no swap is needed.
            if (newState == oldState || compareAndSet(oldState, newState)) {
                return;
            }
        }
    }
    
    SubjectObserver<T>[] snapshotForNext(Object notification) {
        setLatest(notification);
        return get().subscribers;
    }
    
    @SuppressWarnings("unchecked")
    SubjectObserver<T>[] snapshotAndTerminate(Object notification) {
        setLatest(notification);
        emitting = false;
        if (get().terminated) {
            return SubscriberState.EMPTY_SUBSCRIBERS;
        }
        // getAndSet lets only one caller take the old array. A later call sees terminated and gets
        // the empty array, so no observer is sent a second terminal event.
        return getAndSet(SubscriberState.TERMINATED).subscribers;
    }
    
    protected static final class SubscriberState<T> {
        /** An empty subscribers array to avoid allocating it all the time. */
        static final SubjectObserver[] EMPTY_SUBSCRIBERS = new SubjectObserver[0];
        /** A terminated subscriber state to reuse. */
        @SuppressWarnings("rawtypes")
        static final SubscriberState TERMINATED = new SubscriberState(true, EMPTY_SUBSCRIBERS);
        /** An empty, not-terminated state to reuse. */
        @SuppressWarnings("rawtypes")
        static final SubscriberState EMPTY = new SubscriberState(false, EMPTY_SUBSCRIBERS);
        final boolean terminated;
        final SubjectObserver[] subscribers;
        public SubscriberState(boolean terminated, SubjectObserver[] subscribers) {
            this.terminated = terminated;
            this.subscribers = subscribers;
        }
        /**
         * Copy-on-write: [a, b] plus c gives a new array [a, b, c], and the old array is left as
         * it was.
         */
        public SubscriberState add(SubjectObserver observer) {
            final SubjectObserver[] a = this.subscribers;
            final int n = a.length;
            SubjectObserver[] b = new SubjectObserver[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = observer;
            return new SubscriberState(terminated, b);
        }
        public SubscriberState remove(SubjectObserver observer) {
            SubscriberState result = this;
            final SubjectObserver[] a = this.subscribers;
            final int n = a.length;
            // Worked cases: [x, y, z] minus y fills b with [x, z], j reaches 2 = n - 1, and b is
            // used as is. [x, y] minus z hits j == n - 1 on y and returns this unchanged. [x, x,
            // y] minus x drops both copies and trims to [y].
            if (n == 1 && a[0] == observer) {
                result = SubscriberState.EMPTY;
            } else
            if (n == 0) {
                result = this;
            } else {
                SubjectObserver[] b = new SubjectObserver[n - 1];
                int j = 0;

                for (int i = 0; i < n; i++) {
                    SubjectObserver o = a[i];
                    if (o != observer) {
                        if (j == n - 1) {
                            return this;
                        }
                        b[j++] = o;
                    }
                }
                if (j == 0) {
                    result = SubscriberState.EMPTY;
                } else {
                    SubjectObserver[] c;
                    if (j < n - 1) {
                        c = new SubjectObserver[j];
                        System.arraycopy(b, 0, c, 0, j);
                    } else {
                        c = b;
                    }
                    result = new SubscriberState(terminated, c);
                }
            }
            return result;
        }
    }
    
    protected static final class SubjectObserver<T> implements rx.Observer<T> {
        /**
         * emitting is true while drain replays to this observer, and queue holds notifications
         * that arrive meanwhile. direct turns true after the first live delivery, so later
         * deliveries skip the lock. waiting stays true until a notification or a replay reaches
         * this observer.
         */
        boolean emitting;
        List<Object> queue;
        boolean direct;
        
        boolean waiting = true;
        
        final Subscriber<? super T> subscriber;

        public SubjectObserver(Subscriber<? super T> subscriber) {
            this.subscriber = subscriber;
        }

        @Override
        public void onNext(T t) {
            subscriber.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            subscriber.onError(e);
        }

        @Override
        public void onCompleted() {
            subscriber.onCompleted();
        }
        
        void emit(Object nl, NotificationLite<T> notifier) {
            if (direct) {
                notifier.accept(subscriber, nl);
            } else {
                synchronized (this) {
                    waiting = false;
                    // While a replay drains, live notifications are queued so the subscriber sees
                    // them after the replayed one, in arrival order.
                    if (emitting) {
                        if (queue == null) {
                            queue = new ArrayList<Object>();
                        }
                        queue.add(nl);
                        return;
                    }
                }
                direct = true;
                notifier.accept(subscriber, nl);
            }
        }
        
        void terminate(Object nl, NotificationLite<T> notifier) {
            synchronized (this) {
                // Replays only to an observer that has seen nothing yet and is not already
                // replaying. A null notification just ends the waiting.
                if (!waiting || emitting) {
                    return;
                }
                waiting = false;
                emitting = nl != null;
            }
            if (nl != null) {
                drain(null, nl, notifier);
            }
        }
        /** Emits the trigger and then any queued notifications until the queue is empty. */
        void drain(List<Object> localQueue, Object trigger, NotificationLite<T> notifier) {
            // The trigger is sent on the first pass only. Each later pass sends the batch taken
            // from queue, and the loop ends when the lock finds queue empty.
            boolean once = true;
            boolean skipFinal = false;
            try {
                for (;;) {
                    if (localQueue != null) {
                        for (Object nl : localQueue) {
                            emitOne(nl, notifier);
                        }
                    }
                    if (once) {
                        emitOne(trigger, notifier);
                        once = false;
                    }
                    synchronized (this) {
                        localQueue = queue;
                        queue = null;
                        if (localQueue == null) {
                            emitting = false;
                            skipFinal = true;
                            return;
                        }
                    }
                }
            } finally {
                // This runs with skipFinal false only when a delivery threw, so emitting is reset
                // and later emits deliver directly instead of queueing.
                if (!skipFinal) {
                    synchronized (this) {
                        emitting = false;
                    }
                }
            }
        }
        
        void emitOne(Object value, NotificationLite<T> notifier) {
            if (value != null) {
                notifier.accept(subscriber, value);
            }
        }
    }
}
