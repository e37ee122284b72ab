package com.google.android.apps.cyclops.common;

import android.support.design.widget.Snackbar;
import android.view.View;

import java.util.LinkedList;

/**
 * Shows Snackbars one at a time: each new Snackbar is queued and the next one is shown
 * once the current one is detached from the window.
 */
public final class SnackbarFactory {
    private LinkedList<Snackbar> queue;
    private View parent;
    private View.OnAttachStateChangeListener listener;

    public SnackbarFactory(View parent) {
        this.queue = new LinkedList<Snackbar>();
        this.parent = parent;

        // AttachStateListener that pops the next snackbar when one is detached.
        listener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {}
            @Override
            public void onViewDetachedFromWindow(View v) {
                showNext();
            }
        };
    }

    public final void makeAndShow(int stringId, int duration, int actionStringId, View.OnClickListener listener) {
        Snackbar snackbar = Snackbar.make(parent, stringId, duration);
        // With no click listener the action view is left unchanged; an empty action text hides the
        // action.
        if (listener != null) {
            snackbar.setAction(snackbar.getContext().getText(actionStringId), listener);
        }

        // The head of the queue is removed when its view detaches, which then shows the next
        // snackbar.
        snackbar.getView().addOnAttachStateChangeListener(this.listener);
        queue.addLast(snackbar);
        // Only a snackbar entering an empty queue is shown now; later ones wait for the detach.
        if (queue.size() == 1) {
            snackbar.show();
        }
    }

    /**
     * Assumes the first entry is the snackbar that just detached; an empty queue makes removeFirst
     * throw.
     */
    final synchronized void showNext() {
        queue.removeFirst();
        if (!queue.isEmpty()) {
            queue.peekFirst().show();
        }
    }
}
