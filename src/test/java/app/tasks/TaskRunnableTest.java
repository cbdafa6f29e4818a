package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobParameters;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.os.StrictMode;
import android.view.View;
import android.widget.FrameLayout;
import androidx.test.core.app.ApplicationProvider;
import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.fabric.events.EventEmitterWrapper;
import com.facebook.react.runtime.ReactHostImpl;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.datepicker.A_2;
import com.google.android.material.datepicker.C_2;
import com.google.android.material.datepicker.z_2;
import com.google.android.material.textfield.TextInputLayout;
import effects.Operation;
import expo.modules.webview.DomWebView;
import expo.modules.webview.ScrollToParam;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    private final Context context = ApplicationProvider.getApplicationContext();
    private final List<Object> seen = new ArrayList<>();

    private static void run(Object target, int kind, Object argument) {
        new TaskRunnable(target, kind, argument).run();
    }

    private static platform.ResultFuture submit(int kind, Callable<?> callable) {
        platform.ResultFuture future = new platform.ResultFuture();
        run(callable, kind, new futures.Completer(future));
        return future;
    }

    private static Throwable failure(Future<?> future) throws Exception {
        try {
            future.get();
            return null;
        } catch (ExecutionException e) {
            return e.getCause();
        }
    }

    @Test
    public void forwardingKindsHandTheArgumentOn() throws Exception {
        Typeface typeface = Typeface.DEFAULT_BOLD;
        run((fonts.FontLoadCallback) seen::add, 1, typeface);
        run(null, 2, (Runnable) () -> seen.add(Process.getThreadPriority(Process.myTid())));
        ColorDrawable drawable = new ColorDrawable();
        run((kotlin.jvm.functions.Function1<Object, Object>) seen::add, 3, drawable);
        runtime.LayoutInfo info = new runtime.LayoutInfo(Collections.emptyList());
        run((consumers.LayoutInfoConsumer) seen::add, 4, info);
        items.Item item = new items.Item();
        run((dispatch.ItemHandler) seen::add, 12, item);
        frames.Frame frame = new frames.Frame();
        run((streams.StreamReader) seen::add, 99, frame);
        assertEquals(Arrays.asList(typeface, 10, drawable, info, item, frame), seen);

        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        run(service, 6, null);
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());

        SimpleSettableFuture settable = new SimpleSettableFuture();
        run(settable, 15, (Callable<String>) () -> "done");
        assertEquals("done", settable.get(1, TimeUnit.SECONDS));

        com.google.firebase.messaging.j messaging = new com.google.firebase.messaging.j();
        Intent intent = new Intent("push");
        run(messaging, 17, intent);
        assertSame(intent, messaging.handled.get(0));

        completion.CompletionSource token = new completion.CompletionSource();
        run(new com.google.firebase.messaging.o_2(() -> "token-1"), 18, token);
        assertEquals("token-1", token.task.getResult());
        completion.CompletionSource failed = new completion.CompletionSource();
        IllegalStateException offline = new IllegalStateException("offline");
        run(new com.google.firebase.messaging.o_2(() -> { throw offline; }), 18, failed);
        assertSame(offline, failed.task.getError());

        DomWebView web = new DomWebView(context);
        run(new ScrollToParam(0, 40), 0, web);
        assertEquals(40, web.getScrollY());
    }

    @Test
    public void domWebViewCommandRunsScriptOrPostsMessage() {
        DomWebView web = new DomWebView(context);
        ShadowWebView shadow = shadowOf((android.webkit.WebView) web);
        new DomWebViewCommand(web, "go()", 0).run();
        assertEquals("go()", shadow.getLastEvaluatedJavascript());
        new DomWebViewCommand(web, "it's \"x\"", 1).run();
        assertTrue(shadow.getLastEvaluatedJavascript().contains("MessageEvent('message', {data: \"it's \\\"x\\\"\"})"));
    }

    @Test
    public void kind5CallsTheConsumersOfTheSnapshotOnly() {
        shared.ObjectHolder holder = new shared.ObjectHolder();
        CopyOnWriteArrayList<consumers.LayoutInfoConsumer> list = new CopyOnWriteArrayList<>();
        holder.value = list;
        list.add(info -> { seen.add("a"); list.add(i -> seen.add("late")); });
        list.add(info -> seen.add("b"));
        run(holder, 5, new runtime.LayoutInfo(Collections.emptyList()));
        assertEquals(Arrays.asList("a", "b"), seen);
    }

    @Test
    public void kind7ReportsTheTaskErrorAndRejectsAMissingOne() {
        ReactHostImpl host = new ReactHostImpl();
        async.PendingTask task = new async.PendingTask();
        Exception boom = new Exception("boom");
        task.setException(boom);
        run(host, 7, task);
        assertEquals(Collections.singletonList(boom), host.errors);
        async.PendingTask ok = new async.PendingTask();
        ok.setResult("fine");
        assertThrows(IllegalStateException.class, () -> run(host, 7, ok));
        assertEquals(1, host.errors.size());
    }

    @Test
    public void kind8WaitsForInitThenResetsAndReportsTheFailure() throws Exception {
        ReactMarker.LOGGED.clear();
        hosting.InstanceManager manager = new hosting.InstanceManager();
        manager.initializing = true;
        manager.contextCreationStarted = true;
        manager.currentContext = new Object();
        manager.exceptionHandler = seen::add;
        CountDownLatch created = new CountDownLatch(1);
        JavaScriptExecutorFactory factory = () -> { created.countDown(); return null; };
        Thread worker = new Thread(new TaskRunnable(manager, 8, new init.ContextInitParams(factory)));
        worker.start();
        assertFalse(created.await(200, TimeUnit.MILLISECONDS));
        synchronized (manager.initLock) {
            manager.initializing = false;
            manager.initLock.notifyAll();
        }
        worker.join(5000);
        assertEquals(0, created.getCount());
        assertTrue(seen.get(0) instanceof UnsupportedOperationException);
        assertFalse(manager.contextCreationStarted);
        assertNull(manager.currentContext);
        assertEquals(Arrays.asList(ReactMarkerConstants.REACT_CONTEXT_THREAD_END, ReactMarkerConstants.VM_INIT), ReactMarker.LOGGED);
    }

    @Test
    public void kind9ForwardsTheTaskOutcomeToTheCompleter() throws Exception {
        async.PendingTask later = new async.PendingTask();
        platform.ResultFuture pending = submit(9, () -> later);
        assertFalse(pending.isDone());
        later.setResult("late");
        assertEquals("late", pending.get());

        async.PendingTask failed = new async.PendingTask();
        Exception cause = new Exception("bad");
        failed.setException(cause);
        assertSame(cause, failure(submit(9, () -> failed)));
        assertTrue(submit(9, () -> { throw new CancellationException(); }).isCancelled());
        Exception thrown = new Exception("call");
        assertSame(thrown, failure(submit(9, () -> { throw thrown; })));
    }

    @Test
    public void kind10ProvidesOnceOnly() {
        components.DeferredProvider deferred = new components.DeferredProvider();
        run(deferred, 10, (inject.ValueProvider) () -> "v");
        assertEquals("v", deferred.get());
        assertNull(deferred.handler);
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> run(deferred, 10, (inject.ValueProvider) () -> "w"));
        assertEquals("provide() can be called only once.", e.getMessage());
        assertEquals("v", deferred.get());
    }

    @Test
    public void kind11QueuesUntilInitialisedThenAdds() {
        components.LazyCollection set = new components.LazyCollection();
        run(set, 11, (inject.ValueProvider) () -> "early");
        assertNull(set.values);
        assertEquals(1, set.pendingProviders.size());
        assertEquals(Collections.singleton("early"), set.get());
        run(set, 11, (inject.ValueProvider) () -> "now");
        assertEquals(new HashSet<>(Arrays.asList("early", "now")), set.get());
    }

    @Test
    public void kind13SetsPriorityAndPolicyBeforeRunning() throws Exception {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyLog().build();
        Thread thread = new platform.PriorityThreadFactory(10, policy).newThread(() -> {
            seen.add(Process.getThreadPriority(Process.myTid()));
            seen.add(StrictMode.getThreadPolicy().toString());
        });
        thread.start();
        thread.join(5000);
        assertEquals(Arrays.asList(10, policy.toString()), seen);
    }

    @Test
    public void kind14CompletesTheFutureOnce() throws Exception {
        assertEquals("x", submit(14, () -> "x").get());
        platform.ResultFuture empty = submit(14, () -> null);
        assertTrue(empty.isDone());
        assertNull(empty.get());
        Exception cause = new Exception("bad");
        assertSame(cause, failure(submit(14, () -> { throw cause; })));
        platform.ResultFuture done = new platform.ResultFuture();
        futures.Completer completer = new futures.Completer(done);
        completer.set("first");
        run((Callable<String>) () -> "second", 14, completer);
        assertEquals("first", done.get());
    }

    @Test
    public void kind16ShowsThreeLineDateError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextInputLayout layout = new TextInputLayout(activity);
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        run(new z_2(layout, format, new A_2(), () -> seen.add("invalid")), 16, "31 02 2024");
        String[] lines = layout.getError().toString().split("\n");
        assertEquals(3, lines.length);
        assertEquals(activity.getString(2131755204), lines[0]);
        assertEquals(activity.getString(2131755206, "31\u00a002\u00a02024"), lines[1]);
        assertEquals(activity.getString(2131755205, format.format(C_2.d().getTime())), lines[2]);
        assertEquals(Collections.singletonList("invalid"), seen);
    }

    @Test
    public void kind19SchedulesNextEvenWhenARunnableFails() {
        ArrayDeque<Runnable> backing = new ArrayDeque<>();
        runtime.SerialRunner serial = new runtime.SerialRunner(backing::add);
        serial.execute(() -> { throw new IllegalStateException("first"); });
        serial.execute(() -> seen.add("second"));
        assertEquals(1, backing.size());
        assertThrows(IllegalStateException.class, () -> backing.poll().run());
        backing.poll().run();
        assertEquals(Collections.singletonList("second"), seen);
    }

    @Test
    public void kind20AppliesEachFinalState() {
        FrameLayout container = new FrameLayout(context);
        effects.EffectsGroup group = new effects.EffectsGroup();
        View shown = new View(context);
        View hidden = new View(context);
        Operation.Fragment shownFragment = new Operation.Fragment();
        shownFragment.rootView = shown;
        Operation.Fragment hiddenFragment = new Operation.Fragment();
        hiddenFragment.rootView = hidden;
        group.effects.add(new effects.EffectInfo(new Operation(shownFragment, Operation.State.VISIBLE)));
        group.effects.add(new effects.EffectInfo(new Operation(hiddenFragment, Operation.State.GONE)));
        group.effects.add(new effects.EffectInfo(new Operation(new Operation.Fragment(), Operation.State.VISIBLE)));
        run(group, 20, container);
        assertSame(container, shown.getParent());
        assertEquals(1, container.getChildCount());
        assertEquals(View.GONE, hidden.getVisibility());
    }

    @Test
    public void kind21QueuesConsumersUntilAnEmitterExists() {
        mounting.ViewState state = new mounting.ViewState();
        mounting.EmitterConsumer first = seen::add;
        mounting.EmitterConsumer second = seen::add;
        run(state, 21, first);
        run(state, 21, second);
        assertEquals(Arrays.asList(first, second), state.pendingEvents);
        assertTrue(seen.isEmpty());
        state.eventEmitter = new EventEmitterWrapper();
        run(state, 21, first);
        assertEquals(Collections.singletonList(state.eventEmitter), seen);
    }
}
