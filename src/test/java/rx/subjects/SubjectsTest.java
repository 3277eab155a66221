/*
 * Plain JUnit tests of the rx.subjects PublishSubject and SerializedSubject, with a TestSubscriber
 * recording what each subscriber receives. The first test fixes the behaviour that a new
 * subscriber is handed the latest value at once. After completion the subject delivers only the
 * completion. An error reaches every subscriber, and the serialized wrapper passes subscriptions
 * and events through to the subject it wraps.
 */
package rx.subjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import rx.Subscription;
import rx.observers.TestSubscriber;

public class SubjectsTest {

    @Test
    public void publishSubjectHandsTheLatestToNewSubscribers() {
        PublishSubject<Integer> subject = PublishSubject.create();
        TestSubscriber<Integer> first = new TestSubscriber<Integer>();
        subject.subscribe(first);
        assertTrue(subject.hasObservers());
        subject.onNext(1);
        subject.onNext(2);

        // late subscribes after 1 and 2, yet is expected to get 2 at once and then 3 before it
        // unsubscribes. Neither 4 nor the completion reaches it.
        TestSubscriber<Integer> late = new TestSubscriber<Integer>();
        Subscription lateSubscription = subject.subscribe(late);
        subject.onNext(3);
        lateSubscription.unsubscribe();
        subject.onNext(4);
        subject.onCompleted();
        // This 5 arrives after onCompleted and is expected to reach no subscriber.
        subject.onNext(5);

        first.assertValues(1, 2, 3, 4);
        first.assertCompleted();
        late.assertValues(2, 3);
        late.assertNoTerminalEvent();
        // first never unsubscribed, yet after completion hasObservers is expected to be false.
        assertFalse(subject.hasObservers());

        TestSubscriber<Integer> afterEnd = new TestSubscriber<Integer>();
        // A subscriber that arrives after completion is expected to get only the completion, not
        // the last value 4.
        subject.subscribe(afterEnd);
        afterEnd.assertNoValues();
        afterEnd.assertCompleted();
    }

    @Test
    public void errorReachesEverySubscriber() {
        PublishSubject<Integer> subject = PublishSubject.create();
        TestSubscriber<Integer> a = new TestSubscriber<Integer>();
        TestSubscriber<Integer> b = new TestSubscriber<Integer>();
        subject.subscribe(a);
        subject.subscribe(b);
        IllegalStateException error = new IllegalStateException();
        // Both subscribers are expected to receive this very exception object.
        subject.onError(error);
        a.assertError(error);
        b.assertError(error);
    }

    @Test
    public void serializedSubjectPassesThrough() {
        PublishSubject<String> inner = PublishSubject.create();
        // subscribe is expected to pass through to inner, which is why inner.hasObservers is also
        // true.
        SerializedSubject<String, String> subject = new SerializedSubject<String, String>(inner);
        TestSubscriber<String> subscriber = new TestSubscriber<String>();
        subject.subscribe(subscriber);
        assertTrue(subject.hasObservers());
        assertTrue(inner.hasObservers());
        subject.onNext("a");
        subject.onNext("b");
        subject.onCompleted();
        assertEquals(Arrays.asList("a", "b"), subscriber.getOnNextEvents());
        subscriber.assertCompleted();
    }
}
