package app.tasks;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.os.StrictMode;
import android.view.View;
import android.widget.FrameLayout;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.datepicker.*;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.o_2;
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

    private static platform.ResultFuture submit(int kind, Callable<?> callable) {
        platform.ResultFuture future = new platform.ResultFuture();
        run(callable, kind, new futures.Completer(future));
        return future;
    }

    private static Throwable cause(Future<?> future) {
        return assertThrows(ExecutionException.class, future::get).getCause();
    }

    @Test
    public void forwardingKindsAndWebViewCommands() throws Exception {
        run((fonts.FontLoadCallback) seen::add, 1, null);
        run(null, 2, (Runnable) () -> seen.add(Process.getThreadPriority(Process.myTid())));
        run((kotlin.jvm.functions.Function1<Object, Object>) seen::add, 3, "drawable");
        run((consumers.LayoutInfoConsumer) seen::add, 4, null);
        run((dispatch.ItemHandler) seen::add, 12, null);
        run((streams.StreamReader) seen::add, 99, "frame");
        assertEquals(asList(null, 10, "drawable", null, null, "frame"), seen);
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        run(service, 6, null);
        assertTrue(shadowOf(service).getIsJobFinished());
        SimpleSettableFuture settable = new SimpleSettableFuture();
        run(settable, 15, (Callable<String>) () -> "done");
        assertEquals("done", settable.get());
        com.google.firebase.messaging.j messaging = new com.google.firebase.messaging.j();
        Intent intent = new Intent("push");
        run(messaging, 17, intent);
        assertEquals(List.of(intent), messaging.handled);
        completion.CompletionSource failed = new completion.CompletionSource();
        run(new o_2(() -> { throw new IllegalStateException("off"); }), 18, failed);
        assertEquals("off", failed.task.getError().getMessage());

        DomWebView web = new DomWebView(context);
        run(new expo.modules.webview.ScrollToParam(0, 40), 0, web);
        assertEquals(40, web.getScrollY());
        new DomWebViewCommand(web, "go()", 0).run();
        new DomWebViewCommand(web, "hi", 1).run();
        assertEquals("go()", web.scripts.get(0));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("MessageEvent('message', {data: \"hi\"})"));

        FrameLayout container = new FrameLayout(context);
        View view = new View(context);
        Operation.Fragment fragment = new Operation.Fragment();
        fragment.rootView = view;
        effects.EffectsGroup group = new effects.EffectsGroup();
        group.effects.add(new effects.EffectInfo(new Operation(new Operation.Fragment(), Operation.State.GONE)));
        group.effects.add(new effects.EffectInfo(new Operation(fragment, Operation.State.VISIBLE)));
        run(group, 20, container);
        assertSame(container, view.getParent());
    }

    @Test
    public void kind5CallsOnlyTheSnapshot() {
        shared.ObjectHolder holder = new shared.ObjectHolder();
        CopyOnWriteArrayList<consumers.LayoutInfoConsumer> list = new CopyOnWriteArrayList<>();
        holder.value = list;
        list.add(info -> { seen.add("a"); list.add(i -> seen.add("late")); });
        list.add(info -> seen.add("b"));
        run(holder, 5, null);
        assertEquals(asList("a", "b"), seen);
    }

    @Test
    public void kind7ReportsTheErrorAndRejectsNone() {
        com.facebook.react.runtime.ReactHostImpl host = new com.facebook.react.runtime.ReactHostImpl();
        async.PendingTask task = new async.PendingTask();
        Exception boom = new Exception("boom");
        task.setException(boom);
        run(host, 7, task);
        async.PendingTask ok = new async.PendingTask();
        ok.setResult("fine");
        assertThrows(IllegalStateException.class, () -> run(host, 7, ok));
        assertEquals(List.of(boom), host.errors);
    }

    @Test
    public void kind8WaitsForInitThenResetsAndReports() throws Exception {
        ReactMarker.LOGGED.clear();
        hosting.InstanceManager manager = new hosting.InstanceManager();
        manager.initializing = true;
        manager.currentContext = "old";
        manager.exceptionHandler = seen::add;
        CountDownLatch created = new CountDownLatch(1);
        com.facebook.react.bridge.JavaScriptExecutorFactory factory = () -> { created.countDown(); return null; };
        Thread worker = new Thread(new TaskRunnable(manager, 8, new init.ContextInitParams(factory)));
        worker.start();
        assertFalse(created.await(200, TimeUnit.MILLISECONDS));
        synchronized (manager.initLock) {
            manager.initializing = false;
            manager.initLock.notifyAll();
        }
        worker.join(5000);
        assertTrue(seen.get(0) instanceof UnsupportedOperationException);
        assertFalse(manager.contextCreationStarted);
        assertNull(manager.currentContext);
        assertEquals("[REACT_CONTEXT_THREAD_END, VM_INIT]", ReactMarker.LOGGED.toString());
    }

    @Test
    public void kind9ForwardsTheTaskOutcome() throws Exception {
        async.PendingTask later = new async.PendingTask();
        platform.ResultFuture pending = submit(9, () -> later);
        assertFalse(pending.isDone());
        later.setResult("late");
        assertEquals("late", pending.get());
        Exception bad = new Exception("bad");
        async.PendingTask failed = new async.PendingTask();
        failed.setException(bad);
        assertSame(bad, cause(submit(9, () -> failed)));
        assertTrue(submit(9, () -> { throw new CancellationException(); }).isCancelled());
        assertSame(bad, cause(submit(9, () -> { throw bad; })));
    }

    @Test
    public void kind10ProvidesOnceOnly() {
        components.DeferredProvider deferred = new components.DeferredProvider();
        run(deferred, 10, (inject.ValueProvider) () -> "v");
        assertNull(deferred.handler);
        assertThrows(IllegalStateException.class, () -> run(deferred, 10, (inject.ValueProvider) () -> "w"));
        assertEquals("v", deferred.get());
    }

    @Test
    public void kind11QueuesUntilInitialised() {
        components.LazyCollection set = new components.LazyCollection();
        run(set, 11, (inject.ValueProvider) () -> "early");
        assertNull(set.values);
        assertEquals(Set.of("early"), set.get());
        run(set, 11, (inject.ValueProvider) () -> "now");
        assertEquals(Set.of("early", "now"), set.get());
    }

    @Test
    public void kind13SetsPriorityAndPolicyFirst() throws Exception {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build();
        Thread thread = new platform.PriorityThreadFactory(10, policy).newThread(() ->
                seen.addAll(asList(Process.getThreadPriority(Process.myTid()), StrictMode.getThreadPolicy().toString())));
        thread.start();
        thread.join(5000);
        assertEquals(asList(10, policy.toString()), seen);
    }

    @Test
    public void kind14CompletesTheFutureOnce() throws Exception {
        assertEquals("x", submit(14, () -> "x").get());
        platform.ResultFuture empty = submit(14, () -> null);
        assertTrue(empty.isDone());
        assertNull(empty.get());
        Exception bad = new Exception("bad");
        assertSame(bad, cause(submit(14, () -> { throw bad; })));
        futures.Completer done = new futures.Completer(new platform.ResultFuture());
        done.set("first");
        run((Callable<String>) () -> "second", 14, done);
        assertEquals("first", done.future.get());
    }

    @Test
    public void kind16ShowsThreeLineDateError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextInputLayout layout = new TextInputLayout(activity);
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        run(new z_2(layout, format, new A_2(), () -> seen.add("invalid")), 16, "31 02 2024");
        assertEquals(activity.getString(2131755204) + "\n" + activity.getString(2131755206, "31\u00a002\u00a02024")
                + "\n" + activity.getString(2131755205, format.format(C_2.d().getTime())), layout.getError().toString());
        assertEquals(List.of("invalid"), seen);
    }

    @Test
    public void kind19SchedulesNextAfterAFailure() {
        ArrayDeque<Runnable> backing = new ArrayDeque<>();
        runtime.SerialRunner serial = new runtime.SerialRunner(backing::add);
        serial.execute(() -> { throw new IllegalStateException(); });
        serial.execute(() -> seen.add("second"));
        assertThrows(IllegalStateException.class, () -> backing.poll().run());
        backing.poll().run();
        assertEquals(List.of("second"), seen);
    }

    @Test
    public void kind21QueuesUntilAnEmitterExists() {
        mounting.ViewState state = new mounting.ViewState();
        mounting.EmitterConsumer first = seen::add;
        mounting.EmitterConsumer second = seen::add;
        run(state, 21, first);
        run(state, 21, second);
        assertEquals(asList(first, second), state.pendingEvents);
        state.eventEmitter = new com.facebook.react.fabric.events.EventEmitterWrapper();
        run(state, 21, first);
        assertEquals(List.of(state.eventEmitter), seen);
    }
}
