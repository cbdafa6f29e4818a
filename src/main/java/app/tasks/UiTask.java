/*
 * Runnable that performs one UI-side action on a stored target, selected by kind; run() casts the
 * target to the type its branch expects, so kind and target must match at construction. Most
 * branches forward to a single method, while a few carry their own logic: continuing a side-sheet
 * settle, creating the React host delegate, recreating the React context, dispatching process-wide
 * pause and stop, and stepping every spring animation for one Choreographer frame. The frame
 * branch posts the handler's frameTask again while any animation remains, so frames keep coming
 * until the animation list is empty.
 */
package app.tasks;

import screens.ScreenFragment;
import screens.ScreenFragmentWrapper;

import containers.ContainerRef;
import containers.RecyclableContainer;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Trace;
import android.view.Choreographer;
import android.view.View;
import android.view.Window;

import com.facebook.react.bridge.queue.MessageQueueThreadImpl;
import com.facebook.react.common.futures.SimpleSettableFuture;
import com.facebook.react.internal.turbomodule.core.TurboModuleManager;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.debug.DevMenuModule;
import com.facebook.react.modules.debug.DevSettingsModule;
import com.facebook.react.modules.devloading.DevLoadingModule;
import com.facebook.react.runtime.ReactInstance;
import com.facebook.react.uimanager.b0_2;
import com.facebook.react.views.view.WindowUtilKt;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import expo.modules.webview.DomWebView;

import java.util.ArrayList;

import transition.BaseTransition;

public final class UiTask implements Runnable {
    /**
     * Selects the branch in run(): values 0 to 28 have their own case, and any other value reaches
     * the default, which acts like 28.
     */
    public final int kind;
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                DomWebView.a((DomWebView) target);
                return;
            case 1:
                MaterialButton.a((MaterialButton) target);
                return;
            case 2:
                ((CarouselLayoutManager) target).m0();
                return;
            case 3:
                ((pending.PendingAction) target).perform();
                return;
            case 4:
                DeviceEventManagerModule.a((core.BackPressHandler) target);
                return;
            case 5:
                DevMenuModule.a((DevMenuModule) target);
                return;
            case 6:
                DevSettingsModule.a((DevSettingsModule) target);
                return;
            case 7:
                DevLoadingModule.b((DevLoadingModule) target);
                return;
            case 8: {
                screens.ScreenNode t = (screens.ScreenNode) target;
                // attachedNotified makes the attach notification one-shot: the first run sets the
                // flag and notifies, and later runs do nothing.
                if (!t.attachedNotified) {
                    t.attachedNotified = true;
                    t.notifyAttached(t);
                }
                return;
            }
            case 9:
                ((screens.ScreenStackNode) target).performUpdate();
                return;
            case 10: {
                ScreenFragmentWrapper scrimProvider = (ScreenFragmentWrapper) target;
                // A null target is allowed and skipped; a non-null one must also be a
                // ScreenFragment, or the cast fails.
                if (scrimProvider != null) {
                    ((ScreenFragment) scrimProvider).getScreen().bringToFront();
                }
                return;
            }
            case 11: {
                support.SettleTracker state = (support.SettleTracker) target;
                // posted is cleared first, so the tracker reads as not posted while this run
                // decides whether to keep settling.
                state.posted = false;
                SideSheetBehavior behavior = (SideSheetBehavior) state.behavior;
                drag.DragHelper viewDragHelper = behavior.i;
                // While the drag helper still reports settling, settleToState is called again with
                // the same target state; once settling is over and the behavior's h equals 2, x is
                // called with that state instead.
                if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                    state.settleToState(state.targetState);
                    return;
                } else if (behavior.h == 2) {
                    behavior.x(state.targetState);
                    return;
                } else {
                    return;
                }
            }
            case 12: {
                com.google.firebase.messaging.MessagingTask messagingTask = (com.google.firebase.messaging.MessagingTask) target;
                exec.TaskExecutor executor = (exec.TaskExecutor) messagingTask.executor;
                // The messaging task is wrapped with kind 10 and queued on its own executor, so it
                // runs there later rather than on this thread.
                support.IndexedRunnable runnable = new support.IndexedRunnable(10, messagingTask);
                ((futures.QueuedExecutor) executor).enqueue(runnable);
                return;
            }
            case 13:
                ((endicon.ClearTextIconDelegate) target).animateIcon(true);
                return;
            case 14: {
                endicon.DropdownIconDelegate delegate = (endicon.DropdownIconDelegate) target;
                // The popup's current visibility is mirrored into the icon's checked state and
                // stored on the delegate.
                boolean popupShowing = delegate.autoCompleteTextView.isPopupShowing();
                delegate.setIconChecked(popupShowing);
                delegate.popupShowing = popupShowing;
                return;
            }
            case 15:
                ((TextInputLayout) target).e.requestLayout();
                return;
            case 16:
                ((views.PendingUpdateView) target).applyPendingUpdate();
                return;
            case 17: {
                views.RelayoutView view = (views.RelayoutView) target;
                view.layoutRequested = false;
                // The view is re-measured and laid out at its current size and position, without
                // changing its bounds.
                view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
                // The existing flag is cleared before the pass, so a layout request made after
                // this point is recorded afresh.
                view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                return;
            }
            case 18: {
                ReactInstance reactInstance = (ReactInstance) target;
                Trace.beginSection("initializeEagerTurboModules");
                // getModule is called for each eager module name only so that the module is
                // created now; the returned module is discarded, and the trace section marks the
                // span.
                TurboModuleManager turboModuleManager = reactInstance.turboModuleManager;
                for (String eagerInitModuleName : turboModuleManager.getEagerInitModuleNames()) {
                    turboModuleManager.getModule(eagerInitModuleName);
                }
                Trace.endSection();
                return;
            }
            case 19: {
                // The container is held through a reference that can yield null, and then nothing
                // is reset.
                RecyclableContainer container = (RecyclableContainer) ((ContainerRef) target).containerRef.get();
                if (container != null) {
                    container.removeAllViews();
                    // The reused container no longer matches any earlier id lookup.
                    container.setId(View.NO_ID);
                }
                return;
            }
            case 20: {
                hosting.ActivityHostDelegate host = (hosting.ActivityHostDelegate) target;
                String mainComponentName = host.getMainComponentName();
                // Launch options are composed once and passed into whichever delegate is created
                // below.
                Bundle composeLaunchOptions = host.composeLaunchOptions();
                Activity activity = host.activity;
                // Window changes need both an activity and its window; wide colour gamut is turned
                // on only from Android O and when the host enables it.
                if (activity != null) {
                    Window window2 = activity.getWindow();
                    if (window2 != null) {
                        WindowUtilKt.updateEdgeToEdgeFeatureFlag(activity);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && host.isWideColorGamutEnabled()) {
                            compat.WindowColorMode.enableWideColorGamut(window2);
                        }
                    }
                }
                // The feature flag chooses between the ReactHost-based delegate and the legacy
                // one, which also takes the Fabric setting.
                if (flags.FeatureFlags.useReactHost()) {
                    host.delegate = new hosting.HostDelegate(host.getPlainActivity(), host.getReactHost(), composeLaunchOptions);
                } else {
                    host.delegate = new hosting.LegacyHostDelegate(host, host.getPlainActivity(), host.getReactNativeHost(), composeLaunchOptions, host.isFabricEnabled());
                }
                // Without a main component name the delegate is still created, but no app is
                // loaded.
                if (mainComponentName != null) {
                    host.loadApp(mainComponentName);
                    return;
                }
                return;
            }
            case 21: {
                hosting.HostDelegate host2 = (hosting.HostDelegate) target;
                hosting.NativeHost nativeHost = host2.nativeHost;
                // nativeHost is read again and null-checked at every level; recreation happens
                // only when an instance exists and it has an instance manager.
                if (nativeHost != null && nativeHost.hasInstance()) {
                    hosting.NativeHost checkedHost = host2.nativeHost;
                    if ((checkedHost != null ? checkedHost.getInstanceManager() : null) != null) {
                        hosting.NativeHost currentHost = host2.nativeHost;
                        if (currentHost != null) {
                            hosting.InstanceManager instanceManager = currentHost.getInstanceManager();
                            if (instanceManager != null) {
                                String message = "recreateReactContextInBackground should only be called after the initial createReactContextInBackground call.";
                                // Recreation is allowed only once the first context creation has
                                // started, and the assertion checks that before recreating.
                                app.telnolio.ConditionChecks.assertCondition(instanceManager.contextCreationStarted, message);
                                instanceManager.recreateContextInBackground();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 22: {
                androidx.lifecycle.ProcessLifecycleOwner owner = (androidx.lifecycle.ProcessLifecycleOwner) target;
                // Both events can be sent in one run: with both counters at zero, ON_PAUSE goes
                // out first and then ON_STOP, and stopSent is set only after the stop is handled.
                androidx.lifecycle.LifecycleRegistry registry = owner.registry;
                // ON_STOP below needs pauseSent to be set, either here or by an earlier run. A stop
                // is therefore never dispatched unless this pause branch has run at least once.
                if (owner.resumedCounter == 0) {
                    owner.pauseSent = true;
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (owner.startedCounter == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                    return;
                }
                return;
            }
            case 23:
                ((ui.BaseComponentActivity) target).invalidateOptionsMenu();
                return;
            case 24: {
                ui.OneShotRunnable dispatcher = (ui.OneShotRunnable) target;
                Runnable r = dispatcher.pending;
                if (r != null) {
                    // The runnable is cleared only after it returns, so if it throws, pending
                    // stays set.
                    r.run();
                    dispatcher.pending = null;
                    return;
                }
                return;
            }
            case 25:
                ui.DeferredTask.runDeferred((ui.DeferredTask) target);
                return;
            case 26: {
                // The target only supplies its holder, whose value is the handler whose animations
                // are stepped.
                dynamics.FrameAnimationHandler animationHandler = (dynamics.FrameAnimationHandler) ((dynamics.FrameAnimationHandler) target).holder.value;
                // Two clock reads: currTime measures frame deltas, while key is compared against
                // delayed start times.
                long currTime = SystemClock.uptimeMillis();
                ArrayList animations = animationHandler.animations;
                long key = SystemClock.uptimeMillis();
                // Entries are walked by index and can be null, because ended animations are nulled
                // in place rather than removed, which keeps indexes stable during the loop.
                for (int i = 0; i < animations.size(); i++) {
                    dynamics.SpringMotion anim = (dynamics.SpringMotion) animations.get(i);
                    if (anim != null) {
                        collect.CompactMap callback = animationHandler.delayedStartTimes;
                        // Only animations with a delayed start have an entry. With a start time of
                        // 1100, a frame at 1090 skips the animation; a frame at 1101 removes the
                        // entry and steps it, so later frames skip the lookup.
                        Long startTime = (Long) callback.get(anim);
                        if (startTime != null) {
                            // still delayed: skip this animation for the current frame
                            if (startTime >= key) {
                                continue;
                            }
                            callback.remove(anim);
                        }
                        long lastFrameTime = anim.lastFrameTime;
                        // A lastFrameTime of 0 marks the first frame: the time is recorded and the
                        // current value is pushed to the property without stepping the spring.
                        if (lastFrameTime == 0L) {
                            anim.lastFrameTime = currTime;
                            anim.setPropertyValue(anim.value);
                        } else {
                            anim.lastFrameTime = currTime;
                            float rate = dynamics.SpringMotion.getHandler().durationScale;
                            // The elapsed time is divided by the global duration scale: last frame
                            // at 1000 and now 1016 gives 16 at scale 1, 32 at scale 0.5, and
                            // Long.MAX_VALUE at scale 0.
                            long deltaTime = rate == 0.0f ? Long.MAX_VALUE : (long) ((currTime - lastFrameTime) / rate);
                            boolean doAnimationFrame = anim.endRequested;
                            boolean isFirstFrameDone = false;
                            // An end request snaps the value to the final position, using a
                            // pending target first if there is one, sets velocity to 0 and ends
                            // the animation this frame.
                            if (doAnimationFrame) {
                                float f = anim.pendingPosition;
                                // Float.MAX_VALUE is the marker for no pending final position.
                                if (f != Float.MAX_VALUE) {
                                    anim.spring.finalPosition = f;
                                    anim.pendingPosition = Float.MAX_VALUE;
                                }
                                anim.value = (float) anim.spring.finalPosition;
                                anim.velocity = 0.0f;
                                anim.endRequested = false;
                                isFirstFrameDone = true;
                            } else {
                                // A pending target splits the frame: a delta of 16 becomes 8
                                // toward the old final position and then 8 from that state toward
                                // the new one, which is set in between.
                                if (anim.pendingPosition != Float.MAX_VALUE) {
                                    dynamics.SpringSpec springForce = anim.spring;
                                    double oldNaturalPos = anim.value;
                                    float oldNaturalVel = anim.velocity;
                                    physics.MotionState massState = springForce.step(oldNaturalPos, oldNaturalVel, deltaTime / 2);
                                    dynamics.SpringSpec springForce2 = anim.spring;
                                    double d = anim.pendingPosition;
                                    springForce2.finalPosition = d;
                                    anim.pendingPosition = Float.MAX_VALUE;
                                    massState = springForce2.step(massState.position, massState.speed, deltaTime / 2);
                                    anim.value = massState.position;
                                    anim.velocity = massState.speed;
                                } else {
                                    dynamics.SpringSpec springForce3 = anim.spring;
                                    physics.MotionState nextState = springForce3.step(anim.value, anim.velocity, deltaTime);
                                    anim.value = nextState.position;
                                    anim.velocity = nextState.speed;
                                }
                                // The stepped value is kept within minValue and maxValue before
                                // the convergence test.
                                anim.value = Math.max(anim.value, anim.minValue);
                                anim.value = Math.min(anim.value, anim.maxValue);
                                float val = anim.velocity;
                                float val2 = anim.value;
                                dynamics.SpringSpec springForce4 = anim.spring;
                                springForce4.getClass();
                                // Both tests must pass: with valueThreshold 0.01, a value of 0.998
                                // against a final position of 1.0 differs by 0.002, so it counts
                                // only if the speed is also below velocityThreshold; then the
                                // value snaps to the final position.
                                boolean speedConverged = ((double) Math.abs(val)) < springForce4.velocityThreshold;
                                double d2 = (double) Math.abs(val2 - ((float) springForce4.finalPosition));
                                boolean valueConverged = d2 < springForce4.valueThreshold;
                                boolean converged = speedConverged && valueConverged;
                                if (converged) {
                                    anim.value = (float) anim.spring.finalPosition;
                                    anim.velocity = 0.0f;
                                    isFirstFrameDone = true;
                                }
                            }
                            // The clamp is repeated here so the end-request branch, which skips
                            // the one above, is kept in range too.
                            anim.value = Math.min(anim.value, anim.maxValue);
                            anim.value = Math.max(anim.value, anim.minValue);
                            float val3 = anim.value;
                            anim.setPropertyValue(val3);
                            // An ended animation stops running, loses any delay entry, is nulled
                            // in the handler list with listDirty set, and gets lastFrameTime 0, so
                            // a restart begins with a fresh first frame.
                            if (isFirstFrameDone) {
                                ArrayList listeners = anim.endListeners;
                                anim.running = false;
                                dynamics.FrameAnimationHandler handler = dynamics.SpringMotion.getHandler();
                                handler.delayedStartTimes.remove(anim);
                                ArrayList handlerAnimations = handler.animations;
                                int index = handlerAnimations.indexOf(anim);
                                if (index >= 0) {
                                    handlerAnimations.set(index, null);
                                    handler.listDirty = true;
                                }
                                anim.lastFrameTime = 0L;
                                anim.startValueSet = false;
                                // End listeners are walked by index and null entries are skipped;
                                // they are compacted after the loop.
                                for (int i2 = 0; i2 < listeners.size(); i2++) {
                                    Object obj = listeners.get(i2);
                                    if (obj != null) {
                                        transition.SeekEndListener listener = (transition.SeekEndListener) obj;
                                        float nextValue = anim.value;
                                        transition.SeekController controller = listener.controller;
                                        events.Notification endEvent = transition.TransitionEvents.END;
                                        transition.SeekableTransition seekableTransition = controller.transition;
                                        // An end value below 1 moves the transition's play time
                                        // through two setCurrentPlayTime calls, runs the
                                        // controller's reset runnable and clears running
                                        // animators; at 1 or above only END is sent on the
                                        // transition itself.
                                        if (nextValue < 1.0f) {
                                            long totalDuration = seekableTransition.totalDuration;
                                            BaseTransition holder = seekableTransition.getChildAt(0);
                                            BaseTransition parent = holder.cloneParent;
                                            // The first child's cloneParent is detached before the
                                            // play-time calls and gets the END notification
                                            // afterwards.
                                            holder.cloneParent = null;
                                            seekableTransition.setCurrentPlayTime(-1L, controller.currentPlayTime);
                                            seekableTransition.setCurrentPlayTime(totalDuration, -1L);
                                            controller.currentPlayTime = totalDuration;
                                            Runnable runnable = controller.resetToStartState;
                                            if (runnable != null) {
                                                runnable.run();
                                            }
                                            seekableTransition.runningAnimators.clear();
                                            if (parent != null) {
                                                parent.notifyListeners(parent, endEvent, true);
                                            }
                                        } else {
                                            seekableTransition.notifyListeners(seekableTransition, endEvent, false);
                                        }
                                    }
                                }
                                // Nulls are removed from the end backwards, so each removal leaves
                                // the indexes still to be checked unchanged.
                                for (int i2 = listeners.size() - 1; i2 >= 0; i2--) {
                                    if (listeners.get(i2) == null) {
                                        listeners.remove(i2);
                                    }
                                }
                            }
                        }
                    }
                }
                // The handler list is compacted once per frame, after the loop, rather than while
                // its indexes are in use.
                if (animationHandler.listDirty) {
                    for (int i2 = animations.size() - 1; i2 >= 0; i2--) {
                        if (animations.get(i2) == null) {
                            animations.remove(i2);
                        }
                    }
                    // Once no animations remain, from Android 13 on, the duration-scale listener
                    // is unregistered and its holder cleared.
                    if (animations.size() == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        shared.ObjectHolder frameInfoSource = animationHandler.scaleListenerHolder;
                        ValueAnimator.unregisterDurationScaleChangeListener((dynamics.ScaleChangeListener) frameInfoSource.value);
                        frameInfoSource.value = null;
                    }
                    animationHandler.listDirty = false;
                }
                // While any animation remains, the handler's frameTask is posted as the next
                // Choreographer frame callback, and this keeps the frame loop going.
                if (animations.size() > 0) {
                    shared.ObjectHolder frameSource = animationHandler.frameSource;
                    Choreographer choreographer = (Choreographer) frameSource.value;
                    UiTask frameTask = animationHandler.frameTask;
                    choreographer.postFrameCallback(new core.FrameCallbackTask(1, frameTask));
                    return;
                }
                return;
            }
            case 27:
                MessageQueueThreadImpl.Companion.a((SimpleSettableFuture) target);
                return;
            case 28: {
                b0_2 uiLayoutParams = (b0_2) target;
                uiLayoutParams.invoke();
                return;
            }
            default: {
                // Kinds without their own case call invoke on the target, the same as kind 28.
                b0_2 scheduler = (b0_2) target;
                scheduler.invoke();
                return;
            }
        }
    }
}
