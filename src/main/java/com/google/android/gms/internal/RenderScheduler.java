/*
 * Runs per-frame callbacks for a GLSurfaceView. The renderer calls onDrawFrame once per frame, and
 * it calls every registered DrawFrameListener in the order they were added; in continuous mode it
 * then asks the view for another frame. A listener change made during that loop goes into
 * pendingActions instead of the list being iterated, and unlockListenerList replays the queued
 * changes in order once the loop ends. The listeners monitor guards the list and the lock flag, so
 * adds, removes, clears and the frame loop never overlap across threads. onDrawFrame calls
 * lockListenerList and unlockListenerList as a pair while it holds that monitor.
 */
package com.google.android.gms.internal;

import android.opengl.GLSurfaceView;
import android.util.Pair;

import com.google.android.apps.cyclops.rendering.Scheduler;

import java.util.LinkedList;

/**
 * Schedular for a {@link GLSurfaceView}. Offers funcitonality to
 * request rendering of a frame via {@link #requestRender()}, add or remove
 * listeners and offers a onDrawFrame that notifies all Listeners and and
 * re-request a drawframe if active.
 */
public class RenderScheduler {
    /**
     * The GLSurfaceView whose rendering is requested.
     */
    public final GLSurfaceView view;

    /**
     * List of listener which can register themseleves for the
     * onDrawFrame callback.
     */
    public final LinkedList<Scheduler.DrawFrameListener> listeners = new LinkedList<>();

    /**
     * If true a frame will be continuesly requested.
     */
    public boolean continousRender = false;

    /**
     * Calling {@link Scheduler.DrawFrameListener#onDrawFrame()} may
     * trigger listeners to call {@link #addListener(Scheduler.DrawFrameListener)}
     * or {@link #removeListener(Scheduler.DrawFrameListener)} which would result
     * in ConcurrentModificationExceptions when using iterators. This
     * flag is set to true once the {@link #listeners} list was locked.
     */
    public boolean listenerListIsLocked = false;

    /**
     * A list of pending {@link Scheduler.ListenerAction}s. It is used to
     * store actions which should happen directly (add / remove)
     * but happen inside a onDrawFrame. Then the action
     * will be executed once we left the onDrawFrame scope.
     */
    public final LinkedList<Pair<Scheduler.ListenerAction, Scheduler.DrawFrameListener>> pendingActions
            = new LinkedList<>();

    /**
     * Initial constructor.
     *
     * @param drawable A GLSurfaceView.
     */
    public RenderScheduler(final GLSurfaceView drawable) {
        // The view never changes after construction, and requestRender only forwards to it.
        view = drawable;
    }

    /**
     * Adds a {@link Scheduler.DrawFrameListener} callback. Adding a listener will
     * directly add the listener in normal operation. Unless
     * it's called from within the rendering thread, e.g.
     * the onDrawFrame callback of another listener. In this case the
     * listener addition is executed after the onDrawFrame
     * methode is executed.
     *
     * @param l A listener to add.
     */
    public void addListener(final Scheduler.DrawFrameListener l) {
        // Holding the listeners monitor here means an add from another thread waits until a
        // running onDrawFrame has finished and unlocked, so it lands directly in the list. Only a
        // call made from inside the loop, on the same thread, finds the flag set and is queued.
        synchronized (listeners) {
            if (!listenerListIsLocked) {
                // LinkedList accepts duplicates, so adding the same listener twice makes it run
                // twice per frame.
                listeners.add(l);
            } else {
                synchronized (pendingActions) {
                    // A queued ADD is replayed by unlockListenerList after the loop, so the new
                    // listener first gets called on the next frame, not the current one.
                    pendingActions.add(new Pair<>(Scheduler.ListenerAction.ADD, l));
                }
            }
        }
    }

    /**
     * Removes a DrawFrameListener callback. Removing a listener will
     * directly remove the listener in normal operation. Unless
     * it's called from within the rendering thread, e.g.
     * the onDrawFrame callback of another listener. In this case the
     * listener removal is executed after the onDrawFrame
     * methode is executed.
     *
     * @param l A listener to remove.
     */
    public void removeListener(final Scheduler.DrawFrameListener l) {
        synchronized (listeners) {
            // Queued and direct changes are applied in call order, so an add followed by a remove
            // inside one frame leaves the listener absent.
            if (!listenerListIsLocked) {
                // Removal matches by equals and drops the first equal entry. A listener that is
                // not registered leaves the list unchanged.
                listeners.remove(l);
            } else {
                synchronized (pendingActions) {
                    // Removal waits until unlock, so a listener removed during the loop is still
                    // called in the current frame if it comes later in the list.
                    pendingActions.add(new Pair<>(Scheduler.ListenerAction.REMOVE, l));
                }
            }
        }
    }

    /**
     * Removes all listeners.
     */
    public void removeAllListeners() {
        synchronized (listeners) {
            // This clears only the live list. Actions already queued in pendingActions are still
            // replayed on unlock, so a queued ADD can bring a listener back after this call.
            listeners.clear();
        }
    }

    /**
     * Requests a render of the {@link #view}.
     */
    public void requestRender() {
        // GLSurfaceView.requestRender may be called from any thread; it only schedules a frame on
        // the render thread.
        view.requestRender();
    }

    /**
     * Enable / Disable the continues rendering mode. If active a new
     * frame is requested right away and after each drawn frame.
     *
     * @param enabled
     */
    public void setContinousMode(final boolean enabled) {
        continousRender = enabled;
        // Only enabling requests a frame. Disabling takes effect when the next onDrawFrame skips
        // its re-request.
        if (continousRender) {
            // This request starts the chain. Each drawn frame then asks for the next one for as
            // long as the flag stays true.
            requestRender();
        }
    }

    /**
     * Should be called from the GLSurfaceView.Render.onDrawFrame callback.
     * This method calls all registered DrawFram listeners. In case of a
     * running continues rendering it will re-request a new drawframe.
     */
    public void onDrawFrame() {
        // The flag is set and cleared while holding the listeners monitor, so other threads never
        // see it set. If a listener throws, unlockListenerList is skipped, the flag stays true,
        // and every later add or remove is queued.
        synchronized (listeners) {
            lockListenerList();
            // Listeners run on the thread that calls onDrawFrame and hold the listeners monitor
            // while they run, so a slow listener also delays any other thread that is waiting to
            // add or remove.
            for (final Scheduler.DrawFrameListener l : listeners) {
                l.onDrawFrame();
            }
            unlockListenerList();
        }

        // This re-request happens outside the lock. If it ran inside, the next frame's onDrawFrame
        // would still be waiting on the same monitor.
        if (continousRender) {
            requestRender();
        }
    }

    /**
     * Locks the listeners list and activates the pending mode.
     * To ensure that add or remove actions are not directly
     * executed if called from a listener. They are stored
     * in the {@link #pendingActions} list.
     */
    public void lockListenerList() {
        // This method does not synchronize, so the caller must hold the listeners monitor, as
        // onDrawFrame does.
        listenerListIsLocked = true;
    }

    /**
     * Unlocks the {@link #listeners} list and automticaly  add / remove
     * listeners over the {@link #pendingActions} list. Afterwards
     * the list will be cleared.
     */
    public void unlockListenerList() {
        // This runs under the listeners monitor but not the pendingActions monitor. It relies on
        // every enqueue happening while the listeners monitor is held, as addListener and
        // removeListener do.
        for (final Pair<Scheduler.ListenerAction, Scheduler.DrawFrameListener> pair : pendingActions) {
            // Each queued pair is either ADD or REMOVE, so exactly one of these two checks applies
            // to it.
            if (pair.first == Scheduler.ListenerAction.ADD) {
                listeners.add(pair.second);
            }

            if (pair.first == Scheduler.ListenerAction.REMOVE) {
                // LinkedList.remove drops only the first equal entry. A listener that was added
                // twice stays registered once.
                listeners.remove(pair.second);
            }
        }
        // The queue is cleared only after every action has been applied, so each action runs once.
        // The flag is dropped last, so the list is final before direct changes resume.
        pendingActions.clear();
        listenerListIsLocked = false;
    }

}
