/*
 * Tests UiTask, a Runnable built from an integer kind and a target, whose run() performs a UI,
 * hosting or lifecycle action chosen by the kind. The first test covers kinds that mostly call
 * into their target, checked through bit flags or counters on the target. The other tests each
 * cover a kind with more logic: notifying once, reordering views, re-laying out, clearing a
 * container, creating a host delegate, recreating a context, sending lifecycle events, running a
 * pending action and driving spring frames. The side sheet test drives a SettleTracker directly.
 * Animation tests step the main looper with idle, so frames advance with the clock.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import androidx.lifecycle.Lifecycle;
import com.facebook.react.uimanager.b0_2;
import dynamics.FrameAnimationHandler;
import dynamics.SpringMotion;
import hosting.ActivityHostDelegate;
import hosting.NativeHost;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import transition.BaseTransition;
import transition.SeekController;
import transition.SeekEndListener;
import transition.SeekableTransition;
import transition.TransitionEvents;

@RunWith(RobolectricTestRunner.class)
public class UiTaskTest {
    private final android.content.Context ctx = RuntimeEnvironment.getApplication();

    private static void run(int kind, Object target) {
        new UiTask(kind, target).run();
    }

    /** Runs one frame at the end of the given time (unpaused, Robolectric runs all frames at once). */
    private static void idle(long ms) {
        ShadowChoreographer.setPaused(true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void forwardingKindsReachTheirTargets() {
        // Each target sets its own bit, so 63, the sum 1 + 2 + 4 + 8 + 16 + 32, shows that all six
        // ran.
        int[] seen = {0};
        run(3, (pending.PendingAction) () -> seen[0] |= 1);
        run(4, (core.BackPressHandler) () -> seen[0] |= 2);
        run(16, (views.PendingUpdateView) () -> seen[0] |= 4);
        run(25, new ui.DeferredTask(() -> seen[0] |= 8));
        run(28, new b0_2(() -> seen[0] |= 16));
        run(99, new b0_2(() -> seen[0] |= 32));
        assertEquals(63, seen[0]);

        var web = new expo.modules.webview.DomWebView(ctx);
        var button = new com.google.android.material.button.MaterialButton(ctx);
        var carousel = new com.google.android.material.carousel.CarouselLayoutManager();
        var menu = new com.facebook.react.modules.debug.DevMenuModule();
        var settings = new com.facebook.react.modules.debug.DevSettingsModule();
        var stack = new screens.ScreenStackNode();
        // Kinds 0, 1, 2, 5, 6 and 9 each raise one counter on their target by exactly one.
        run(0, web);
        run(1, button);
        run(2, carousel);
        run(5, menu);
        run(6, settings);
        run(9, stack);
        assertEquals(List.of(1, 1, 1, 1, 1, 1), List.of(web.reloads, button.iconUpdates, carousel.keylineRefreshes, menu.menusShown, settings.reloads, stack.updates));
        var loading = new com.facebook.react.modules.devloading.DevLoadingModule();
        // Kind 7 marks the loading module hidden.
        run(7, loading);
        assertTrue(loading.hidden);

        // 12 only queues the messaging task, wrapped; it runs when the queue is worked off.
        var executor = new futures.QueuedExecutor();
        var message = new com.google.firebase.messaging.MessagingTask(executor);
        run(12, message);
        assertEquals(0, message.runs);
        executor.queue.poll().run();
        assertEquals(1, message.runs);

        var icon = new View(ctx);
        icon.setVisibility(View.INVISIBLE);
        // Kind 13 makes the icon visible again.
        run(13, new endicon.ClearTextIconDelegate(icon));
        assertEquals(View.VISIBLE, icon.getVisibility());
        var input = new com.google.android.material.textfield.TextInputLayout(ctx);
        // Laying out first clears pending layout requests, so the request seen afterwards on
        // input.e comes from kind 15.
        input.layout(0, 0, 10, 10);
        run(15, input);
        assertTrue(input.e.isLayoutRequested());
        var instance = new com.facebook.react.runtime.ReactInstance();
        // Kind 18 creates a module for every name in the eager-init list.
        instance.turboModuleManager.eagerInitModuleNames.addAll(List.of("Timing", "Networking"));
        run(18, instance);
        assertEquals(Set.of("Timing", "Networking"), instance.turboModuleManager.modules.keySet());
        // Kind 23 only has to run on a set-up activity without throwing; nothing is checked
        // afterwards.
        run(23, Robolectric.buildActivity(ui.BaseComponentActivity.class).setup().get());
        var future = new com.facebook.react.common.futures.SimpleSettableFuture();
        // Kind 27 completes the future.
        run(27, future);
        assertTrue(future.isDone());
    }

    @Test
    public void kind8NotifiesAttachedOnce() {
        var node = new screens.ScreenNode();
        // The second kind 8 run on the same node does not notify again.
        run(8, node);
        run(8, node);
        assertEquals(1, node.attachedCount);
    }

    @Test
    public void kind10BringsScreenToFrontAndIgnoresNull() {
        // A null target is ignored instead of throwing.
        run(10, null);
        var parent = new FrameLayout(ctx);
        var screen = new View(ctx);
        parent.addView(screen);
        parent.addView(new View(ctx));
        // The screen starts at index 0; kind 10 moves it to the last index, which is drawn on top.
        run(10, new screens.ScreenFragment(screen));
        assertSame(screen, parent.getChildAt(1));
    }

    @Test
    public void kind11SettlesSideSheetThenAppliesState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        var root = new FrameLayout(activity);
        var sheet = new View(activity);
        root.addView(sheet, new FrameLayout.LayoutParams(50, 50));
        activity.setContentView(root);
        // Lets the first layout finish so the sheet has its starting position before the slide.
        idle(20);
        var behavior = new com.google.android.material.sidesheet.SideSheetBehavior(sheet);
        // smoothSlideViewTo starts a settle toward left 100 that only later frames advance.
        behavior.i = new drag.DragHelper(root);
        behavior.i.smoothSlideViewTo(sheet, 100, 0);
        behavior.h = 2;
        var tracker = new support.SettleTracker(behavior);
        // Frames posted by the tracker keep the slide moving; the value 3 passed here is applied
        // only once the slide stops.
        tracker.settleToState(3);
        idle(40);
        // Mid-slide, the sheet is between 0 and 100, and h still holds 2.
        assertTrue(sheet.getLeft() > 0 && sheet.getLeft() < 100 && behavior.h == 2);
        idle(1000);
        assertEquals(100, sheet.getLeft());
        idle(16);
        // One frame after the sheet reaches 100, h holds 3 and the tracker has no frame posted.
        assertTrue(behavior.h == 3 && !tracker.posted);
        // Not settling any more: the state is left alone.
        behavior.h = 4;
        tracker.settleToState(5);
        idle(40);
        assertEquals(4, behavior.h);
    }

    @Test
    public void kind14IconFollowsPopup() {
        var delegate = new endicon.DropdownIconDelegate(new android.widget.AutoCompleteTextView(ctx));
        delegate.popupShowing = true;
        delegate.icon.setChecked(true);
        // With the popup flagged as showing and the icon checked, kind 14 leaves both false.
        run(14, delegate);
        assertFalse(delegate.popupShowing || delegate.icon.isChecked());
    }

    @Test
    public void kind17RemeasuresInPlace() {
        var view = new views.RelayoutView(ctx);
        // The view spans 5,5 to 45,35, so remeasuring in place gives 40 by 30 and clears the
        // layout flag.
        view.layout(5, 5, 45, 35);
        view.layoutRequested = true;
        run(17, view);
        assertFalse(view.layoutRequested);
        assertEquals(List.of(40, 30), List.of(view.getMeasuredWidth(), view.getMeasuredHeight()));
    }

    @Test
    public void kind19ClearsContainer() {
        var container = new containers.RecyclableContainer(ctx);
        container.addView(new View(ctx));
        container.setId(7);
        var ref = new containers.ContainerRef(container);
        run(19, ref);
        // Kind 19 removes the container's children and resets its id to NO_ID.
        assertTrue(container.getChildCount() == 0 && container.getId() == View.NO_ID);
        // Once the weak reference is cleared, kind 19 returns without throwing.
        ref.containerRef.clear();
        run(19, ref);
    }

    @Test
    public void kind20CreatesDelegateAndLoadsApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        var host = new ActivityHostDelegate(activity, "Main");
        // In legacy mode, kind 20 builds a LegacyHostDelegate from the native host and app key. It
        // attaches the delegate's root view to the activity's content view and applies the wide
        // colour gamut mode to the window.
        host.reactNativeHost = new NativeHost();
        host.wideColorGamut = true;
        run(20, host);
        assertTrue(host.delegate instanceof hosting.LegacyHostDelegate);
        assertSame(host.reactNativeHost, host.delegate.nativeHost);
        assertEquals("Main", host.delegate.appKey);
        assertSame(activity.findViewById(android.R.id.content), host.delegate.rootView.getParent());
        assertEquals(android.content.pm.ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT, activity.getWindow().getColorMode());

        // The flag is static, so the finally block resets it to keep other tests in legacy mode.
        flags.FeatureFlags.enableBridgelessArchitecture = true;
        try {
            // In bridgeless mode the delegate takes the react host instead, and a null app key
            // passes through.
            var bridgeless = new ActivityHostDelegate(activity, null);
            bridgeless.reactHost = new Object();
            run(20, bridgeless);
            assertSame(bridgeless.reactHost, bridgeless.delegate.reactHost);
            assertNull(bridgeless.delegate.appKey);
        } finally {
            flags.FeatureFlags.enableBridgelessArchitecture = false;
        }
    }

    @Test
    public void kind21RecreatesContextOnlyAfterCreationStarted() {
        var delegate = new hosting.HostDelegate(null, null, null);
        // With no native host, kind 21 does nothing.
        run(21, delegate);
        delegate.nativeHost = new NativeHost();
        // A host without an instance is left without one.
        run(21, delegate);
        assertFalse(delegate.nativeHost.hasInstance());
        hosting.InstanceManager manager = delegate.nativeHost.getInstanceManager();
        // Once the manager exists but creation has not started, kind 21 fails an assertion and
        // recreates nothing.
        assertThrows(AssertionError.class, () -> run(21, delegate));
        assertEquals(0, manager.recreateCount);
        // After creation has started, the context is recreated exactly once.
        manager.contextCreationStarted = true;
        run(21, delegate);
        assertEquals(1, manager.recreateCount);
    }

    @Test
    public void kind22PausesThenStops() {
        var owner = new androidx.lifecycle.ProcessLifecycleOwner();
        ArrayList<Lifecycle.Event> events = new ArrayList<>();
        owner.registry.observers.add(events::add);
        // With resumed at 1, the first run sends nothing. With resumed at 0 and started at 1, the
        // second run sends only ON_PAUSE.
        owner.pauseSent = false;
        owner.stopSent = false;
        owner.resumedCounter = 1;
        run(22, owner);
        assertTrue(events.isEmpty());
        owner.resumedCounter = 0;
        owner.startedCounter = 1;
        run(22, owner);
        assertEquals(List.of(Lifecycle.Event.ON_PAUSE), events);
        owner.resumedCounter = 1;
        owner.startedCounter = 0;
        // The third run adds only ON_STOP, because started is now 0. The pause already sent is not
        // repeated, and the registry ends in CREATED.
        run(22, owner);
        assertEquals(List.of(Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP), events);
        assertTrue(owner.stopSent && owner.registry.state == Lifecycle.State.CREATED);
    }

    @Test
    public void kind24RunsPendingOnceAndKeepsItOnThrow() {
        var dispatcher = new ui.OneShotRunnable();
        int[] runs = {0};
        dispatcher.pending = () -> runs[0]++;
        // pending runs once and is cleared, so the second run finds nothing to do.
        run(24, dispatcher);
        run(24, dispatcher);
        assertEquals(1, runs[0]);
        assertNull(dispatcher.pending);
        Runnable failing = () -> {
            throw new IllegalStateException();
        };
        // If pending throws, it is left in place, so it is cleared only after a normal return.
        dispatcher.pending = failing;
        assertThrows(IllegalStateException.class, () -> run(24, dispatcher));
        assertSame(failing, dispatcher.pending);
    }

    @Test
    public void kind26SpringFramesMoveRetargetAndEnd() {
        var view = new View(ctx);
        // A spring on translation X toward 100, whose end listener finishes a seekable transition
        // through its controller.
        var spring = new SpringMotion(view, View.TRANSLATION_X, new dynamics.SpringSpec(100));
        var seek = new SeekableTransition();
        spring.endListeners.add(new SeekEndListener(new SeekController(seek)));
        spring.start();
        // The handler comes from a static accessor and is checked at the end to confirm the spring
        // was removed.
        FrameAnimationHandler handler = SpringMotion.getHandler();
        idle(50);
        float moved = view.getTranslationX();
        assertTrue(moved > 0 && moved < 100);
        // Setting pendingPosition mid-flight retargets: the next frame moves the final position to
        // 50 and sets pendingPosition back to Float.MAX_VALUE.
        spring.pendingPosition = 50;
        idle(20);
        assertTrue(spring.spring.finalPosition == 50 && spring.pendingPosition == Float.MAX_VALUE);
        // After 3 seconds the view rests at 50. The spring has stopped, reset lastFrameTime, left
        // the handler and sent END to the transition.
        idle(3000);
        assertEquals(50f, view.getTranslationX(), 0);
        assertTrue(!spring.running && spring.lastFrameTime == 0 && handler.animations.isEmpty());
        assertEquals(List.of(TransitionEvents.END), seek.notified);
    }

    @Test
    public void kind26EndBelowOneRewindsTransition() {
        var view = new View(ctx);
        var spring = new SpringMotion(view, View.ALPHA, new dynamics.SpringSpec(0));
        var seek = new SeekableTransition();
        var child = new BaseTransition();
        var parent = new BaseTransition();
        child.cloneParent = parent;
        seek.children.add(child);
        // The controller sits at 120 of the transition's 300.
        seek.totalDuration = 300;
        var controller = new SeekController(seek);
        controller.currentPlayTime = 120;
        boolean[] reset = {false};
        controller.resetToStartState = () -> reset[0] = true;
        spring.endListeners.add(new SeekEndListener(controller));
        // An end request with the value at 0.4 and the last frame 16 ms ago makes the next frame
        // end the spring.
        spring.endRequested = true;
        spring.value = 0.4f;
        spring.lastFrameTime = android.os.SystemClock.uptimeMillis() - 16;
        FrameAnimationHandler handler = SpringMotion.getHandler();
        handler.animations.add(spring);
        // Running the frame task directly processes one frame without the looper.
        handler.frameTask.run();
        assertEquals(0f, view.getAlpha(), 0);
        // Ending with the value below 1 sets both play times to the full 300 and runs the reset
        // callback. It detaches the child from its clone parent and sends END to that parent
        // instead of the seekable transition.
        assertEquals(List.of(300L, 300L), List.of(controller.currentPlayTime, seek.playTime));
        assertTrue(reset[0] && child.cloneParent == null && seek.notified.isEmpty());
        assertEquals(List.of(TransitionEvents.END), parent.notified);
        assertTrue(handler.animations.isEmpty());
    }
}
