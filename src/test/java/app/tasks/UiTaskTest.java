package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import androidx.lifecycle.E_2;
import androidx.lifecycle.l_2;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class UiTaskTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static void run(int kind, Object target) {
        new UiTask(kind, target).run();
    }

    /** Runs one frame at the end of the given time (unpaused, Robolectric runs all frames at once). */
    private static void idle(long ms) {
        ShadowChoreographer.setPaused(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void forwardingKindsReachTheirTargets() {
        int[] seen = {0};
        run(3, (pending.PendingAction) () -> seen[0] |= 1);
        run(4, (core.BackPressHandler) () -> seen[0] |= 2);
        run(16, (views.PendingUpdateView) () -> seen[0] |= 4);
        run(25, new ui.DeferredTask(() -> seen[0] |= 8));
        run(28, new com.facebook.react.uimanager.b0_2(() -> seen[0] |= 16));
        run(99, new com.facebook.react.uimanager.b0_2(() -> seen[0] |= 32));
        assertEquals(63, seen[0]);

        com.google.android.material.button.MaterialButton button = new com.google.android.material.button.MaterialButton(ctx);
        run(1, button);
        assertEquals(1, button.iconUpdates);
        com.google.android.material.carousel.CarouselLayoutManager carousel = new com.google.android.material.carousel.CarouselLayoutManager();
        run(2, carousel);
        assertEquals(1, carousel.keylineRefreshes);
        com.facebook.react.modules.debug.DevMenuModule menu = new com.facebook.react.modules.debug.DevMenuModule();
        run(5, menu);
        assertEquals(1, menu.menusShown);
        com.facebook.react.modules.debug.DevSettingsModule settings = new com.facebook.react.modules.debug.DevSettingsModule();
        run(6, settings);
        assertEquals(1, settings.reloads);
        com.facebook.react.modules.devloading.DevLoadingModule loading = new com.facebook.react.modules.devloading.DevLoadingModule();
        run(7, loading);
        assertTrue(loading.hidden);
        screens.ScreenStackNode stack = new screens.ScreenStackNode();
        run(9, stack);
        assertEquals(1, stack.updates);

        // 12 only queues the messaging task, wrapped; it runs when the queue is worked off.
        futures.QueuedExecutor executor = new futures.QueuedExecutor();
        com.google.firebase.messaging.u_2 message = new com.google.firebase.messaging.u_2(executor);
        run(12, message);
        assertEquals(0, message.runs);
        executor.queue.poll().run();
        assertEquals(1, message.runs);

        View icon = new View(ctx);
        icon.setVisibility(View.INVISIBLE);
        run(13, new endicon.ClearTextIconDelegate(icon));
        assertEquals(View.VISIBLE, icon.getVisibility());

        com.facebook.react.runtime.ReactInstance instance = new com.facebook.react.runtime.ReactInstance();
        instance.b.eagerInitModuleNames.addAll(Arrays.asList("Timing", "Networking"));
        run(18, instance);
        assertEquals(2, instance.b.modules.size());
        assertTrue(instance.b.modules.containsKey("Networking"));
    }

    @Test
    public void kind8NotifiesAttachedOnce() {
        screens.ScreenNode node = new screens.ScreenNode();
        run(8, node);
        run(8, node);
        assertEquals(1, node.attachedCount);
    }

    @Test
    public void kind10BringsScreenToFrontAndIgnoresNull() {
        run(10, null);
        FrameLayout parent = new FrameLayout(ctx);
        View screen = new View(ctx);
        parent.addView(screen);
        parent.addView(new View(ctx));
        run(10, new screens.ScreenFragment(screen));
        assertSame(screen, parent.getChildAt(1));
    }

    @Test
    public void kind11SettlesSideSheetThenAppliesState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View sheet = new View(activity);
        root.addView(sheet, new FrameLayout.LayoutParams(50, 50));
        activity.setContentView(root);
        idle(20);
        com.google.android.material.sidesheet.SideSheetBehavior behavior = new com.google.android.material.sidesheet.SideSheetBehavior(sheet);
        behavior.i = new drag.DragHelper(root);
        behavior.i.smoothSlideViewTo(sheet, 100, 0);
        behavior.h = 2;
        support.SettleTracker tracker = new support.SettleTracker(behavior);
        tracker.settleToState(3);
        idle(40);
        assertTrue(sheet.getLeft() > 0 && sheet.getLeft() < 100);
        assertEquals(2, behavior.h);
        assertTrue(tracker.posted);
        idle(1000);
        assertEquals(100, sheet.getLeft());
        idle(16);
        assertEquals(3, behavior.h);
        assertFalse(tracker.posted);
        // Not settling any more: the state is left alone.
        behavior.h = 4;
        tracker.settleToState(5);
        idle(40);
        assertEquals(4, behavior.h);
    }

    @Test
    public void kind14IconFollowsPopup() {
        endicon.DropdownIconDelegate delegate = new endicon.DropdownIconDelegate(new AutoCompleteTextView(ctx));
        delegate.popupShowing = true;
        delegate.icon.setChecked(true);
        run(14, delegate);
        assertFalse(delegate.popupShowing);
        assertFalse(delegate.icon.isChecked());
    }

    @Test
    public void kind17RemeasuresInPlace() {
        views.RelayoutView view = new views.RelayoutView(ctx);
        view.layout(5, 5, 45, 35);
        view.layoutRequested = true;
        run(17, view);
        assertFalse(view.layoutRequested);
        assertEquals(40, view.getMeasuredWidth());
        assertEquals(30, view.getMeasuredHeight());
        assertEquals(5, view.getLeft());
    }

    @Test
    public void kind19ClearsContainer() {
        containers.RecyclableContainer container = new containers.RecyclableContainer(ctx);
        container.addView(new View(ctx));
        container.setId(7);
        containers.ContainerRef ref = new containers.ContainerRef(container);
        run(19, ref);
        assertEquals(0, container.getChildCount());
        assertEquals(View.NO_ID, container.getId());
        ref.containerRef.clear();
        run(19, ref);
    }

    @Test
    public void kind20CreatesDelegateAndLoadsApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        hosting.ActivityHostDelegate host = new hosting.ActivityHostDelegate(activity, "Main");
        host.reactNativeHost = new hosting.NativeHost();
        host.wideColorGamut = true;
        run(20, host);
        assertTrue(host.delegate instanceof hosting.LegacyHostDelegate);
        assertSame(host.reactNativeHost, host.delegate.nativeHost);
        assertEquals("Main", host.delegate.appKey);
        assertSame(activity.findViewById(android.R.id.content), host.delegate.rootView.getParent());
        assertEquals(ActivityInfo.COLOR_MODE_WIDE_COLOR_GAMUT, activity.getWindow().getColorMode());

        flags.FeatureFlags.enableBridgelessArchitecture = true;
        try {
            hosting.ActivityHostDelegate bridgeless = new hosting.ActivityHostDelegate(activity, null);
            bridgeless.reactHost = new Object();
            run(20, bridgeless);
            assertEquals(hosting.HostDelegate.class, bridgeless.delegate.getClass());
            assertSame(bridgeless.reactHost, bridgeless.delegate.reactHost);
            assertNull(bridgeless.delegate.appKey);
        } finally {
            flags.FeatureFlags.enableBridgelessArchitecture = false;
        }
    }

    @Test
    public void kind21RecreatesContextOnlyAfterCreationStarted() {
        hosting.HostDelegate delegate = new hosting.HostDelegate(null, null, null);
        run(21, delegate);
        delegate.nativeHost = new hosting.NativeHost();
        run(21, delegate);
        assertFalse(delegate.nativeHost.hasInstance());
        hosting.InstanceManager manager = delegate.nativeHost.getInstanceManager();
        try {
            run(21, delegate);
            fail();
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().startsWith("recreateReactContextInBackground should only"));
        }
        assertEquals(0, manager.recreateCount);
        manager.contextCreationStarted = true;
        run(21, delegate);
        assertEquals(1, manager.recreateCount);
    }

    @Test
    public void kind22PausesThenStops() {
        E_2 owner = new E_2();
        ArrayList<l_2> events = new ArrayList<>();
        owner.f.observers.add(events::add);
        owner.c = false;
        owner.d = false;
        owner.b = 1;
        run(22, owner);
        assertTrue(events.isEmpty());
        owner.b = 0;
        owner.a = 1;
        run(22, owner);
        assertEquals(Arrays.asList(l_2.ON_PAUSE), events);
        assertFalse(owner.d);
        owner.b = 1;
        owner.a = 0;
        run(22, owner);
        assertEquals(Arrays.asList(l_2.ON_PAUSE, l_2.ON_STOP), events);
        assertTrue(owner.d);
        assertEquals(androidx.lifecycle.u_2.State.CREATED, owner.f.state);
    }

    @Test
    public void kind24RunsPendingOnceAndKeepsItOnThrow() {
        ui.OneShotRunnable dispatcher = new ui.OneShotRunnable();
        int[] runs = {0};
        dispatcher.pending = () -> runs[0]++;
        run(24, dispatcher);
        run(24, dispatcher);
        assertEquals(1, runs[0]);
        assertNull(dispatcher.pending);
        Runnable failing = () -> {
            throw new IllegalStateException();
        };
        dispatcher.pending = failing;
        assertThrows(IllegalStateException.class, () -> run(24, dispatcher));
        assertSame(failing, dispatcher.pending);
    }

    @Test
    public void kind26SpringFramesMoveRetargetAndEnd() {
        View view = new View(ctx);
        dynamics.SpringMotion spring = new dynamics.SpringMotion(view, View.TRANSLATION_X, new dynamics.SpringSpec(100));
        transition.SeekableTransition seek = new transition.SeekableTransition();
        spring.endListeners.add(new transition.SeekEndListener(new transition.SeekController(seek)));
        spring.start();
        dynamics.FrameAnimationHandler handler = dynamics.SpringMotion.getHandler();
        idle(50);
        float moved = view.getTranslationX();
        assertTrue(moved > 0 && moved < 100);
        spring.pendingPosition = 50;
        idle(20);
        assertEquals(50.0, spring.spring.finalPosition, 0);
        assertEquals(Float.MAX_VALUE, spring.pendingPosition, 0);
        idle(3000);
        assertEquals(50f, view.getTranslationX(), 0);
        assertFalse(spring.running);
        assertEquals(0L, spring.lastFrameTime);
        assertTrue(handler.animations.isEmpty());
        assertEquals(Arrays.asList(transition.TransitionEvents.END), seek.notified);
    }

    @Test
    public void kind26EndBelowOneRewindsTransition() {
        View view = new View(ctx);
        dynamics.SpringMotion spring = new dynamics.SpringMotion(view, View.ALPHA, new dynamics.SpringSpec(0));
        transition.SeekableTransition seek = new transition.SeekableTransition();
        transition.BaseTransition child = new transition.BaseTransition();
        transition.BaseTransition parent = new transition.BaseTransition();
        child.cloneParent = parent;
        seek.children.add(child);
        seek.totalDuration = 300;
        transition.SeekController controller = new transition.SeekController(seek);
        controller.currentPlayTime = 120;
        boolean[] reset = {false};
        controller.resetToStartState = () -> reset[0] = true;
        spring.endListeners.add(new transition.SeekEndListener(controller));
        spring.endRequested = true;
        spring.value = 0.4f;
        spring.lastFrameTime = SystemClock.uptimeMillis() - 16;
        dynamics.FrameAnimationHandler handler = dynamics.SpringMotion.getHandler();
        handler.animations.add(spring);
        handler.frameTask.run();
        assertEquals(0f, view.getAlpha(), 0);
        assertEquals(300, controller.currentPlayTime);
        assertEquals(300, seek.playTime);
        assertTrue(reset[0]);
        assertNull(child.cloneParent);
        assertEquals(Arrays.asList(transition.TransitionEvents.END), parent.notified);
        assertTrue(seek.notified.isEmpty());
        assertTrue(handler.animations.isEmpty());
    }
}
