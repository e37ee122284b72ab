/*
 * Turns processing callbacks from the shared ProcessingService.status into visual states on the
 * gallery's visible cells. Each listener callback, which may arrive on any thread, is packed into
 * a Message and posted to a SessionHandler on the main looper. There, the cell is looked up by
 * file path and restyled in one of three ways: default (no bar), queued (indeterminate bar) or
 * processing (determinate bar with progress). updateView lets binding code ask for a freshly bound
 * cell to be restyled from the current global status instead of from a callback.
 */
package com.google.android.apps.cyclops.gallery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import com.google.geo.lightfield.processing.ProcessingService;
import com.google.geo.lightfield.processing.ProcessingStatus;

import java.lang.ref.WeakReference;

/**
 * GalleryProgress uses {@link ProcessingStatus} to update the progress of
 * processing tasks that the user can see reflected in the {@link GalleryCell}s.
 */
public final class GalleryProgress implements ProcessingStatus.Listener {
    /** An integer id that uniquely identifies this GalleryProgress. */
    public final int uniqueId = hashCode();
    
    /**
     * Message codes read by SessionHandler.handleMessage; each forwarding method posts exactly one
     * of them.
     */
    private static final int TASK_START = 1;
    private static final int TASK_PROGRESS = 2;
    private static final int TASK_STOP = 4;
    private static final int TASK_UPDATE = 5;
    private static final int TASK_QUEUED = 6;
    
    private GalleryProgress.Style style;
    private AbsListView listView;
    /**
     * One, single {@link Handler} on the main looper. All view updates are
     * posted to it, so the gallery views are only touched from one thread.
     */
    private Handler handler;
    /** Whether the progress bars have to be mirrored. */
    private boolean isRtlLayout;

    /**
     * Visual parameters shared by every cell this instance styles: whether an idle cell is
     * enabled, and how much a busy or queued cell's image is dimmed.
     */
    public static final class Style {
        /**
         * Whether or not the view is enabled when not being interacted with.
         */
        public boolean viewIsEnabledByDefault;
        /** See {@link android.R.attr#alpha}. */
        public float inProgressImageOpacity;

        Style(boolean viewIsEnabled, float imageAlpha) {
            viewIsEnabledByDefault = viewIsEnabled;
            inProgressImageOpacity = imageAlpha;
        }
    }

    /**
     * SessionHandler is static and only keeps a WeakReference to its
     * GalleryProgress.
     */
    static final class SessionHandler extends Handler {
        /**
         * Weak, so messages still queued on the main looper do not keep the GalleryProgress
         * reachable; once it is collected, get() returns null and handleMessage drops each
         * message.
         */
        private WeakReference<GalleryProgress> listenerRef;

        @Override
        public final void handleMessage(Message msg) {
            GalleryProgress runningSession = listenerRef.get();
            if (runningSession != null) {
                switch (msg.what) {
                    case TASK_START: {
                        // Only a cell currently on screen is restyled; a cell scrolled in later
                        // gets its state through updateView when it is bound.
                        CharSequence filePath = (CharSequence) msg.obj;
                        GalleryCell cell = runningSession.getCellIfVisible(filePath);
                        if (cell != null) {
                            runningSession.applyProcessingStyle(cell);
                        }
                        break;
                    }
                    case TASK_QUEUED: {
                        CharSequence filePath = (CharSequence) msg.obj;
                        GalleryCell cell = runningSession.getCellIfVisible(filePath);
                        if (cell != null) {
                            runningSession.applyQueuedStyle(cell);
                        }
                        break;
                    }
                    case TASK_PROGRESS: {
                        CharSequence filePath = (CharSequence) msg.obj;
                        // Percent from 0 to 100, already scaled by notifyProgress.
                        int progress = msg.arg1;
                        GalleryCell cell = runningSession.getCellIfVisible(filePath);
                        if (cell != null) {
                            ProgressBar bar = cell.progressBar;
                            // Specify that the bar has progress for the first time
                            if (bar.getVisibility() != View.VISIBLE || bar.isIndeterminate()) {
                                runningSession.applyProcessingStyle(cell);
                            }
                            bar.setProgress(progress);
                        }
                        break;
                    }
                    case TASK_UPDATE: {
                        // Unlike the other cases, this one carries a View rather than a path, and
                        // it does not check visibility or galleryId. It reads the global status
                        // directly on the main thread.
                        View view = (View) msg.obj;
                        GalleryCell cell = GalleryCell.fromView(view);
                        
                        // Check active task
                        ProcessingStatus status = ProcessingService.status;
                        boolean activeMatch = false;
                        // A null name means no task is active, so the cell cannot match.
                        if (status.name != null) {
                            activeMatch = status.name.equals(cell.filePath);
                        }
                        
                        // Check queued tasks
                        boolean enqueuedMatch = false;
                        if (status.queued != null) {
                            enqueuedMatch = status.queued.contains(cell.filePath);
                        }
                        
                        // An active match wins over a queued one if the path appears in both.
                        if (activeMatch) {
                            runningSession.applyProcessingStyle(cell);
                            // Scaled like notifyProgress, e.g. progress 0.42 gives 42.
                            cell.progressBar.setProgress((int)(100 * status.progress));
                        } else if (enqueuedMatch) {
                            runningSession.applyQueuedStyle(cell);
                        } else {
                            runningSession.applyDefaultStyle(cell);
                        }
                        break;
                    }
                    case TASK_STOP: {
                        CharSequence filePath = (CharSequence) msg.obj;
                        GalleryCell cell = runningSession.getCellIfVisible(filePath);
                        if (cell != null) {
                            runningSession.applyDefaultStyle(cell);
                        }
                        break;
                    }
                }
            }
        }
        
        public SessionHandler(Looper looper, GalleryProgress running) {
            super(looper);
            listenerRef = new WeakReference<GalleryProgress>(running);
        }
    }

    public GalleryProgress(AbsListView listView, GalleryProgress.Style style, boolean isRtlLayout) {
        this.listView = listView;
        this.style = style;
        this.isRtlLayout = isRtlLayout;
        // A main-looper handler means listener callbacks from worker threads reach the views only
        // on the UI thread. Registering here starts callbacks before the constructor returns, so
        // the handler is created first.
        handler = new SessionHandler(Looper.getMainLooper(), this);
        ProcessingService.status.addListener(this);
    }

    final GalleryCell getCellIfVisible(CharSequence filePath) {
        GalleryCell result = null;
        if (filePath != null) {
            // Counts the visible children, since getChildAt(0) is the first visible position; e.g.
            // first 10 and last 14 gives 5 children. The galleryId check skips cells that were
            // bound by a different GalleryProgress. Returns null for a null path or when no
            // visible cell matches.
            int listSize = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
            for (int i = 0; i < listSize; i++) {
                GalleryCell item = GalleryCell.fromView(listView.getChildAt(i));
                if (item != null && item.galleryId == uniqueId && filePath.equals(item.filePath)) {
                    result = item;
                    break;
                }
            }
        }
        return result;
    }
    
    // Forward the ProcessingStatus.Listener callbacks to the handler.

    @Override
    public final void notifyStart(CharSequence filePath) {
        handler.sendMessage(
                handler.obtainMessage(
                        TASK_START,
                        filePath));
    }

    @Override
    public final void notifyStop(CharSequence filePath) {
        handler.sendMessage(
                handler.obtainMessage(
                        TASK_STOP,
                        filePath));
    }
    
    @Override
    public final void notifyQueued(CharSequence filePath) {
        handler.sendMessage(
                handler.obtainMessage(
                        TASK_QUEUED,
                        filePath));
    }
    

    @Override
    public final void notifyProgress(CharSequence filePath, float progress) {
        // The float is truncated to a whole percent in arg1, e.g. 0.756 becomes 75. arg2 is left
        // at 0.
        handler.sendMessage(
                handler.obtainMessage(
                        TASK_PROGRESS,
                        (int) (progress * 100),
                        0,
                        filePath));
    }
    
    @Override
    public final void notifyStatus(CharSequence filePath, CharSequence status) {
        // Not implemented
    }
    
    /**
     * Updates a GalleryCell instance to show the state of the ProcessingService
     * based on its filePath. If the item is neither processing nor queued,
     * the default style is applied.
     */
    public final void updateView(View view) {
        // Null views are ignored. The restyle runs later on the main thread, so the view may have
        // been rebound by then; the TASK_UPDATE case uses whatever filePath the cell holds at that
        // time.
        if (view != null) {
            handler.sendMessage(
                    handler.obtainMessage(
                            TASK_UPDATE,
                            view));
        }
    }

    final void applyDefaultStyle(GalleryCell cell) {
        // Full opacity, no bar, and the enabled state from Style. This undoes both
        // applyProcessingStyle and applyQueuedStyle.
        cell.image.setAlpha(1.0f);
        ProgressBar bar = cell.progressBar;
        bar.setProgress(0);
        bar.setIndeterminate(false);
        bar.setVisibility(View.GONE);
        
        cell.view.setEnabled(style.viewIsEnabledByDefault);
    }

    final void applyProcessingStyle(GalleryCell cell) {
        // Dims the image and shows a determinate bar starting at 0; callers set the real progress
        // afterwards.
        cell.image.setAlpha(style.inProgressImageOpacity);
        ProgressBar bar = cell.progressBar;
        bar.setProgress(0);
        bar.setIndeterminate(false);
        bar.setVisibility(View.VISIBLE);
        
        // Mirror the bar in RTL layouts so that it always fills left-to-right.
        bar.setScaleX(isRtlLayout ? -1.0f : 1.0f);
        
        // A cell being processed stays disabled until applyDefaultStyle restores the Style
        // setting.
        cell.view.setEnabled(false);
    }
    
    final void applyQueuedStyle(GalleryCell cell) {
        // Queued cells look busy with an indeterminate bar and are disabled like processing ones.
        // Unlike applyProcessingStyle, this method does not touch the bar's scaleX.
        cell.image.setAlpha(style.inProgressImageOpacity);
        ProgressBar bar = cell.progressBar;
        bar.setVisibility(View.GONE);
        bar.setProgress(0);
        bar.setIndeterminate(true);
        bar.setVisibility(View.VISIBLE);
        
        cell.view.setEnabled(false);
    }
}
