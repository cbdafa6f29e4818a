/*
 * Tests TaskRunnable, a Runnable built from a target, an integer kind and an argument, whose run()
 * performs the action chosen by the kind. Many kinds forward to a callback or handler. Others wait
 * on a lock and reset state (8), forward a future's outcome (9, 14), set a value once (10),
 * collect values (11), set date error text (16) or queue consumers until an emitter exists (21).
 * The submit helper passes a Callable as the target and a Completer over a ResultFuture as the
 * argument, so results and failures are read from that future. A few tests cover related helpers
 * directly: DomWebViewCommand, PriorityThreadFactory and SerialRunner.
 */
package app.tasks;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.os.StrictMode;
import android.view.View;
import async.PendingTask;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.runtime.ReactHostImpl;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.datepicker.*;
import com.google.android.material.textfield.TextInputLayout;
import effects.Operation;
import expo.modules.webview.DomWebView;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    private final android.content.Context context = RuntimeEnvironment.getApplication();
    private final List<Object> seen = new ArrayList<>();

    private static void run(Object target, int kind, Object argument) {
        new TaskRunnable(target, kind, argument).run();
    }

    /**
     * Returns the future the Completer writes into, whether or not the kind has finished it yet.
     */
    private static platform.ResultFuture submit(int kind, Callable<?> callable) {
        platform.ResultFuture future = new platform.ResultFuture();
        run(callable, kind, new futures.Completer(future));
        return future;
    }

    /**
     * Fails the test if get() succeeds; otherwise returns the exception the future was failed
     * with.
     */
    private static Throwable cause(Future<?> future) {
        return assertThrows(ExecutionException.class, future::get).getCause();
    }

    /**
     * A PendingTask already finished with the error, for kinds that read a task's outcome.
     */
    private static PendingTask failedTask(Exception error) {
        PendingTask task = new PendingTask();
        task.setException(error);
        return task;
    }

    private static inject.ValueProvider value(Object v) {
        return () -> v;
    }

    @Test
    public void forwardingKinds() throws Exception {
        // Each callback adds what it receives to seen. The nulls in the expected list are the null
        // arguments these kinds pass on.
        run((fonts.FontLoadCallback) seen::add, 1, null);
        // Kind 2 ignores the target and runs the argument; the runnable reads thread priority 10,
        // so the priority is set before the runnable runs.
        run(null, 2, (Runnable) () -> seen.add(Process.getThreadPriority(Process.myTid())));
        run((kotlin.jvm.functions.Function1<Object, Object>) seen::add, 3, null);
        run((consumers.LayoutInfoConsumer) seen::add, 4, null);
        run((dispatch.ItemHandler) seen::add, 12, null);
        // An unlisted kind such as 99 still delivers to its target.
        run((streams.StreamReader) seen::add, 99, null);
        shared.ObjectHolder holder = new shared.ObjectHolder();
        // Kind 5 calls each consumer in the holder's list in order: the first records its input,
        // and the second adds 5.
        holder.value = new CopyOnWriteArrayList<>(asList((consumers.LayoutInfoConsumer) seen::add, i -> seen.add(5)));
        run(holder, 5, null);
        assertEquals(asList(null, 10, null, null, null, null, null, 5), seen);
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        // Kind 6 marks the service's job finished.
        run(service, 6, null);
        assertTrue(shadowOf(service).getIsJobFinished());
        SimpleSettableFuture settable = new SimpleSettableFuture();
        // Kind 15 calls the argument and stores its result in the settable future.
        run(settable, 15, (Callable<String>) () -> "done");
        assertEquals("done", settable.get());
        com.google.firebase.messaging.IntentHandler messaging = new com.google.firebase.messaging.IntentHandler();
        // Kind 17 hands the intent to the handler exactly once.
        run(messaging, 17, new Intent());
        assertEquals(1, messaging.handled.size());
        completion.CompletionSource token = new completion.CompletionSource();
        // Kind 18 puts the supplier's exception on the token's task instead of letting run()
        // throw.
        run(new com.google.firebase.messaging.FirebaseMessaging(() -> { throw new Exception(); }), 18, token);
        assertNotNull(token.task.getError());

        DomWebView web = new DomWebView(context);
        // Kind 0 scrolls the web view to the parameter's y of 40.
        run(new expo.modules.webview.ScrollToParam(0, 40), 0, web);
        assertEquals(40, web.getScrollY());
        // Mode 0 evaluates the text as script as it is; mode 1 embeds the text as the data field
        // of an object literal inside a larger script.
        new DomWebViewCommand(web, "go()", 0).run();
        new DomWebViewCommand(web, "hi", 1).run();
        assertEquals("go()", web.scripts.get(0));
        assertTrue(web.scripts.get(1).contains("{data: \"hi\"}"));

        Operation.Fragment fragment = new Operation.Fragment();
        fragment.rootView = new View(context);
        effects.EffectsGroup group = new effects.EffectsGroup();
        // Kind 20 applies the group's effect operation; the GONE state hides the fragment's root
        // view.
        group.effects.add(new effects.EffectInfo(new Operation(fragment, Operation.State.GONE)));
        run(group, 20, null);
        assertEquals(View.GONE, fragment.rootView.getVisibility());
    }

    @Test
    public void kind7ReportsError() {
        ReactHostImpl host = new ReactHostImpl();
        Exception boom = new Exception();
        // With a failed task, kind 7 reports the exception to the host. With an unfinished task it
        // throws IllegalStateException and reports nothing, so errors holds only boom.
        run(host, 7, failedTask(boom));
        assertThrows(IllegalStateException.class, () -> run(host, 7, new PendingTask()));
        assertEquals(List.of(boom), host.errors);
    }

    @Test
    public void kind8WaitsThenResets() throws Exception {
        // LOGGED is static, so it is cleared first to keep markers from other tests out of the
        // final check.
        ReactMarker.LOGGED.clear();
        hosting.InstanceManager manager = new hosting.InstanceManager();
        // While initializing is true, kind 8 waits on initLock before creating anything.
        manager.initializing = true;
        manager.currentContext = "old";
        manager.exceptionHandler = seen::add;
        CountDownLatch created = new CountDownLatch(1);
        // The task runs on its own thread because kind 8 blocks until initialization ends.
        Thread worker = new Thread(new TaskRunnable(manager, 8, new init.ContextInitParams(
                (com.facebook.react.bridge.JavaScriptExecutorFactory) () -> { created.countDown(); return null; })));
        worker.start();
        // The factory is not called within 200 ms, showing the worker is still waiting.
        assertFalse(created.await(200, TimeUnit.MILLISECONDS));
        // Clearing the flag under the lock and notifying wakes the waiting worker.
        synchronized (manager.initLock) {
            manager.initializing = false;
            manager.initLock.notifyAll();
        }
        worker.join(5000);
        // The run ends with an UnsupportedOperationException passed to the handler, and the
        // manager is reset: creation is no longer marked started and there is no current context.
        assertTrue(seen.get(0) instanceof UnsupportedOperationException);
        assertFalse(manager.contextCreationStarted);
        assertNull(manager.currentContext);
        // The thread-end marker is logged before VM_INIT.
        assertEquals("[REACT_CONTEXT_THREAD_END, VM_INIT]", ReactMarker.LOGGED.toString());
    }

    @Test
    public void kind9ForwardsOutcome() throws Exception {
        PendingTask later = new PendingTask();
        // Kind 9 waits for the task the callable returns and forwards its outcome, so the future
        // stays pending until later finishes.
        platform.ResultFuture pending = submit(9, () -> later);
        assertFalse(pending.isDone());
        later.setResult("late");
        assertEquals("late", pending.get());
        Exception bad = new Exception();
        // A failed task and a throwing callable both surface bad as the cause, while a
        // CancellationException cancels the future instead.
        assertSame(bad, cause(submit(9, () -> failedTask(bad))));
        assertSame(bad, cause(submit(9, () -> { throw bad; })));
        assertTrue(submit(9, () -> { throw new CancellationException(); }).isCancelled());
    }

    @Test
    public void kind10And11() {
        components.DeferredProvider deferred = new components.DeferredProvider();
        // Kind 10 fills the provider once and clears its handler. A second value is rejected with
        // IllegalStateException, and the first value stays.
        run(deferred, 10, value("v"));
        assertNull(deferred.handler);
        assertThrows(IllegalStateException.class, () -> run(deferred, 10, value("w")));
        assertEquals("v", deferred.get());

        components.LazyCollection set = new components.LazyCollection();
        // values stays null after the first call, yet get() returns the early value, and a later
        // call adds to the same set.
        run(set, 11, value("early"));
        assertNull(set.values);
        assertEquals(Set.of("early"), set.get());
        run(set, 11, value("now"));
        assertEquals(Set.of("early", "now"), set.get());
    }

    @Test
    public void kind13PriorityAndPolicy() throws Exception {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build();
        // Threads from the factory run with priority 10 and the given StrictMode policy, both read
        // from inside the thread.
        Thread thread = new platform.PriorityThreadFactory(10, policy).newThread(() -> seen.addAll(
                asList(Process.getThreadPriority(Process.myTid()), StrictMode.getThreadPolicy().toString())));
        thread.start();
        thread.join(5000);
        assertEquals(asList(10, policy.toString()), seen);
    }

    @Test
    public void kind14CompletesOnce() throws Exception {
        // Kind 14 completes the future with the callable's result, including null, or with its
        // exception.
        assertEquals("x", submit(14, () -> "x").get());
        assertNull(submit(14, () -> null).get(1, TimeUnit.SECONDS));
        Exception bad = new Exception();
        assertSame(bad, cause(submit(14, () -> { throw bad; })));
        // A Completer that was already set keeps its first value, and the callable's later result
        // is dropped.
        futures.Completer done = new futures.Completer(new platform.ResultFuture());
        done.set("first");
        run((Callable<String>) () -> "second", 14, done);
        assertEquals("first", done.future.get());
    }

    @Test
    public void kind16DateError() {
        TextInputLayout layout = new TextInputLayout(context);
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Kind 16 feeds text that does not match the dd.MM.yyyy pattern, which sets an error on
        // the layout and calls the invalid callback once.
        run(new DateFormatTextWatcher(layout, format, new CalendarConstraints(), () -> seen.add("invalid")), 16, "31 02 2024");
        // The error joins three string resources with newlines: a fixed line, a line quoting the
        // input with non-breaking spaces in place of spaces, and a line holding today's date in
        // the watcher's format.
        assertEquals(context.getString(2131755204) + "\n" + context.getString(2131755206, "31\u00a002\u00a02024")
                + "\n" + context.getString(2131755205, format.format(UtcDates.getTodayCalendar().getTime())), layout.getError().toString());
        assertEquals(List.of("invalid"), seen);
    }

    @Test
    public void kind19NextAfterFailure() {
        ArrayDeque<Runnable> backing = new ArrayDeque<>();
        runtime.SerialRunner serial = new runtime.SerialRunner(backing::add);
        // The first task's exception propagates out of its run, yet the second task still reaches
        // the backing queue and runs.
        serial.execute(() -> { throw new IllegalStateException(); });
        serial.execute(() -> seen.add("second"));
        assertThrows(IllegalStateException.class, () -> backing.poll().run());
        backing.poll().run();
        assertEquals(List.of("second"), seen);
    }

    @Test
    public void kind21QueuesUntilEmitter() {
        mounting.ViewState state = new mounting.ViewState();
        mounting.EmitterConsumer first = seen::add;
        // With no event emitter, kind 21 queues the consumer, keeping duplicates; once an emitter
        // is set, the consumer is called with it right away.
        run(state, 21, first);
        run(state, 21, first);
        assertEquals(asList(first, first), state.pendingEvents);
        state.eventEmitter = new com.facebook.react.fabric.events.EventEmitterWrapper();
        run(state, 21, first);
        assertEquals(List.of(state.eventEmitter), seen);
    }
}
