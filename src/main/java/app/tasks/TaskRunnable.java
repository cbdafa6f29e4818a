/*
 * Runnable that carries one deferred action, chosen by kind, against a target and an argument that
 * are stored untyped and cast only inside run(). The code that creates a task must pair each kind
 * with the target and argument types its branch expects; a mismatch fails with ClassCastException
 * when the task runs, not when it is built. Branches cover UI callbacks, thread-priority wrappers
 * around another runnable, completing futures from a callable, one-shot provider wiring and job
 * completion. Each branch performs its action and returns, and kinds without their own case fall
 * to the stream-reader default.
 */
package app.tasks;

import init.ContextInitParams;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.view.View;
import android.view.ViewGroup;

import dispatch.ItemHandler;

import com.facebook.react.bridge.JavaScriptExecutorFactory;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.fabric.events.EventEmitterWrapper;
import com.facebook.react.runtime.ReactHostImpl;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.UtcDates;
import com.google.android.material.textfield.TextInputLayout;

import expo.modules.webview.DomWebView;
import expo.modules.webview.ScrollToParam;

import effects.Operation;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(): values 0 to 21 have their own case and any other value reaches
     * the default.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // queues the provider while the values are not yet initialised, else adds its value directly
    private final void addToPending() {
        components.LazyCollection collection = (components.LazyCollection) target;
        inject.ValueProvider provider = (inject.ValueProvider) argument;
        // The null check and the add happen under the collection's monitor, so they act as one
        // step against other code locking the same object; provider.get() is also called while
        // that lock is held.
        synchronized (collection) {
            if (collection.values == null) {
                collection.pendingProviders.add(provider);
            } else {
                collection.values.add(provider.get());
            }
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                DomWebView.b((ScrollToParam) target, (DomWebView) argument);
                return;
            case 1:
                ((fonts.FontLoadCallback) target).deliverTypeface((Typeface) argument);
                return;
            case 2: {
                Runnable runnable = (Runnable) argument;
                try {
                    // A failure to set the priority is ignored, so the runnable still runs.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable ignored) {
                }
                // The runnable runs on the calling thread, which keeps the background priority
                // after this returns.
                runnable.run();
                return;
            }
            case 3: {
                Function1 function1 = (Function1) target;
                function1.invoke((Drawable) argument);
                return;
            }
            case 4:
                ((consumers.LayoutInfoConsumer) target).accept((runtime.LayoutInfo) argument);
                return;
            case 5: {
                shared.ObjectHolder holder = (shared.ObjectHolder) target;
                runtime.LayoutInfo info = (runtime.LayoutInfo) argument;
                // The iterator of a CopyOnWriteArrayList works on a snapshot, so consumers added
                // or removed while info is delivered do not change this pass.
                Iterator it = ((CopyOnWriteArrayList) holder.value).iterator();
                while (it.hasNext()) {
                    consumers.LayoutInfoConsumer wrapeeConsumer = (consumers.LayoutInfoConsumer) it.next();
                    wrapeeConsumer.accept(info);
                }
                return;
            }
            case 6: {
                JobService service = (JobInfoSchedulerService) target;
                JobParameters params = (JobParameters) argument;
                // Passing false tells the job scheduler that the job needs no rescheduling.
                service.jobFinished(params, false);
                return;
            }
            case 7: {
                ReactHostImpl hostImpl = (ReactHostImpl) target;
                async.PendingTask task = (async.PendingTask) argument;
                Exception error = task.getError();
                // A task sent here must carry an error; a null error is treated as a broken
                // precondition rather than ignored.
                if (error == null) {
                    throw new IllegalStateException("Required value was null.");
                }
                hostImpl.handleHostException(error);
                return;
            }
            case 8: {
                hosting.InstanceManager manager = (hosting.InstanceManager) target;
                ContextInitParams source = (ContextInitParams) argument;
                ReactMarker.logMarker(ReactMarkerConstants.REACT_CONTEXT_THREAD_END);
                // The thread blocks on initLock for as long as the manager reports initializing
                // and re-checks the flag after every wake-up.
                synchronized (manager.initLock) {
                    while (true) {
                        if (!manager.initializing) {
                            break;
                        }
                        try {
                            // An interrupt is swallowed and the loop checks the flag again, so
                            // waiting goes on until initializing is false.
                            manager.initLock.wait();
                        } catch (InterruptedException unused) {
                        }
                    }
                }
                manager.contextCreationStarted = true;
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
                    ReactMarker.logMarker(ReactMarkerConstants.VM_INIT);
                    ((JavaScriptExecutorFactory) source.executorFactory).create();
                    throw new UnsupportedOperationException("ReactInstanceManager.createReactContext is unsupported. CatalystInstanceImpl has been removed.");
                } catch (Exception e) {
                    // On failure the started flag and the current context are reset before the
                    // exception goes to the manager's handler.
                    manager.contextCreationStarted = false;
                    manager.currentContext = null;
                    manager.exceptionHandler.handleException(e);
                    return;
                }
            }
            case 9: {
                Callable callable = (Callable) target;
                futures.Completer completer = (futures.Completer) argument;
                // The forwarder passes the inner task's outcome on to completer once that task
                // finishes.
                async.CompletionForwarder forwarder = new async.CompletionForwarder(completer, 0);
                try {
                    async.PendingTask task = (async.PendingTask) callable.call();
                    // The completed check and the registration of the continuation happen under
                    // the task's lock, so the forwarder either runs now or is queued, depending on
                    // the state seen under that lock.
                    synchronized (task.lock) {
                        boolean completed = task.completed;
                        if (completed) {
                            forwarder.onComplete(task);
                        } else {
                            task.continuations.add(forwarder);
                        }
                    }
                    return;
                } catch (CancellationException e2) {
                    completer.setCancelled();
                    return;
                } catch (Exception e3) {
                    completer.completeExceptionally(e3);
                    return;
                }
            }
            case 10: {
                components.DeferredProvider deferredProvider = (components.DeferredProvider) target;
                inject.ValueProvider provider = (inject.ValueProvider) argument;
                // The delegate must still be the EMPTY_PROVIDER marker; a second provide fails
                // here before anything is changed.
                if (deferredProvider.delegate != components.DeferredProvider.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                handlers.DeferredHandler handler;
                // The handler is taken and cleared and the delegate set together under the
                // provider's lock.
                synchronized (deferredProvider) {
                    handler = deferredProvider.handler;
                    deferredProvider.handler = null;
                    deferredProvider.delegate = provider;
                }
                handler.getClass();
                return;
            }
            case 11:
                addToPending();
                return;
            case 12:
                ((ItemHandler) target).handleItem((items.Item) argument);
                return;
            case 13: {
                platform.PriorityThreadFactory threadFactory = (platform.PriorityThreadFactory) target;
                Runnable runnable = (Runnable) argument;
                // The factory's priority and, when present, its StrictMode policy are applied to
                // the current thread before the wrapped runnable runs on it.
                android.os.Process.setThreadPriority(threadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = threadFactory.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            }
            case 14: {
                Callable callable2 = (Callable) target;
                futures.Completer future = (futures.Completer) argument;
                try {
                    Object result = callable2.call();
                    platform.ResultFuture resultFuture = (platform.ResultFuture) future.future;
                    // A null result is stored as NULL_VALUE, so a stored value stays distinct from
                    // null, which casValue treats as not yet set.
                    Object value = result == null ? resolvable.BaseFuture.NULL_VALUE : result;
                    // The value is stored and listeners completed only if the future still holds
                    // null; when it already holds a value, the result is dropped.
                    if (resolvable.BaseFuture.ATOMIC_HELPER.casValue(resultFuture, null, value)) {
                        resolvable.BaseFuture.complete(resultFuture);
                    }
                    return;
                } catch (Exception e4) {
                    // Any exception from the callable is handed to the completer as the future's
                    // failure.
                    future.setException(e4);
                    return;
                }
            }
            case 15:
                MessageQueueThreadImpl.a((SimpleSettableFuture) target, (Callable) argument);
                return;
            case 16: {
                // Builds a three-line error for the date field: a heading, the entered text placed
                // into a format string, and a format string holding today's date written with the
                // watcher's dateFormat.
                Object[] dateArgs = new Object[1];
                com.google.android.material.datepicker.DateFormatTextWatcher dateTextWatcher = (com.google.android.material.datepicker.DateFormatTextWatcher) target;
                Object[] formatArgs = new Object[1];
                String text = (String) argument;
                TextInputLayout layout = dateTextWatcher.textInputLayout;
                DateFormat dateFormat = dateTextWatcher.dateFormat;
                Context context = layout.getContext();
                String heading = context.getString(2131755204);
                String enteredFormat = context.getString(2131755206);
                // Spaces are replaced with char 160, a no-break space, so the entered text does
                // not wrap inside itself.
                formatArgs[0] = text.replace(' ', (char) 160);
                String entered = String.format(enteredFormat, formatArgs);
                String exampleFormat = context.getString(2131755205);
                // Today's date comes from UtcDates' today calendar and gets the same
                // no-break-space replacement.
                dateArgs[0] = dateFormat.format(new Date(UtcDates.getTodayCalendar().getTimeInMillis())).replace(' ', (char) 160);
                StringBuilder sb = new StringBuilder();
                sb.append(heading);
                sb.append("\n");
                sb.append(entered);
                sb.append("\n");
                String example = String.format(exampleFormat, dateArgs);
                sb.append(example);
                String errorText = sb.toString();
                // The joined message is shown as the layout's error before the invalid-date
                // listener is told.
                layout.setError(errorText);
                CalendarConstraints constraints = dateTextWatcher.constraints;
                dateTextWatcher.errorLayout.getError();
                constraints.getClass();
                dateTextWatcher.invalidDateListener.onInvalidDate();
                return;
            }
            case 17:
                ((com.google.firebase.messaging.IntentHandler) target).handleIntent((Intent) argument);
                return;
            case 18: {
                com.google.firebase.messaging.FirebaseMessaging tokenSource = (com.google.firebase.messaging.FirebaseMessaging) target;
                completion.CompletionSource completionSource = (completion.CompletionSource) argument;
                try {
                    // blockingGetToken waits for the token on this thread; its value or its
                    // exception completes the completion source.
                    completionSource.setResult(tokenSource.blockingGetToken());
                    return;
                } catch (Exception e6) {
                    completionSource.task.setException(e6);
                    return;
                }
            }
            case 19: {
                runtime.SerialRunner serialRunner = (runtime.SerialRunner) target;
                Runnable runnable2 = (Runnable) argument;
                serialRunner.getClass();
                try {
                    runnable2.run();
                    return;
                } finally {
                    // scheduleNext runs in finally, so the runner moves on to its next task even
                    // when the runnable throws.
                    serialRunner.scheduleNext();
                }
            }
            case 20: {
                effects.EffectsGroup effectsGroup = (effects.EffectsGroup) target;
                ViewGroup viewGroup = (ViewGroup) argument;
                // Each effect's operation has its final state applied to its fragment's root view
                // inside the given group; operations whose root view is null are skipped.
                for (effects.EffectInfo animator : (ArrayList<effects.EffectInfo>) effectsGroup.effects) {
                    Operation operation = (Operation) animator.operation;
                    View view = operation.fragment.rootView;
                    if (view != null) {
                        platform.StateApplier.apply(operation.finalState, view, viewGroup);
                    }
                }
                return;
            }
            case 21: {
                mounting.ViewState viewState = (mounting.ViewState) target;
                mounting.EmitterConsumer eventEmitterConsumer = (mounting.EmitterConsumer) argument;
                EventEmitterWrapper eventEmitterWrapper = viewState.eventEmitter;
                // With an emitter present, the consumer is called now; otherwise it waits in
                // pendingEvents, which is created on first use.
                if (eventEmitterWrapper != null) {
                    eventEmitterConsumer.accept(eventEmitterWrapper);
                    return;
                }
                LinkedList linkedList = viewState.pendingEvents;
                if (linkedList == null) {
                    linkedList = new LinkedList<>();
                    viewState.pendingEvents = linkedList;
                }
                linkedList.add(eventEmitterConsumer);
                return;
            }
            default:
                ((streams.StreamReader) target).consume((frames.Frame) argument);
                break;
        }
    }
}
