/*
 * Animates the handoff from a finished capture to the gallery. Capture controls slide down and
 * fade, then the capture view shrinks vertically and moves onto the first gallery thumbnail while
 * a preview fades in. After that the toolbars, gallery rows and capture button come in. Callers
 * run setGalleryInitialState and then runAnimatorSet, as StartWhenReadyListener does once the
 * gallery list fragment is ready. This object listens to the AnimatorSet, and onAnimationEnd runs
 * doneCallback and restores the capture views for reuse. ScaleUpdateListener and
 * TopPaddingUpdateListener apply per-frame values to several views or to padding, which a single
 * ObjectAnimator property cannot.
 */
package com.google.android.apps.cyclops.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AbsListView;

import com.google.android.apps.cyclops.capture.CameraRenderer;
import com.google.android.apps.cyclops.capture.CaptureGLSurfaceView;
import com.google.android.libraries.docs.animation.Interpolators;
import com.google.vr.cyclops.R;

import java.util.ArrayList;

public final class CaptureCompletionAnimation extends AnimatorListenerAdapter {
    private View audioButton;
    public final View captureView;
    private View captureButton;
    public final View glBlockingView;
    public final View glSurfaceView;
    private View galleryBackground;
    private TimeInterpolator customInterpolator;
    private DisplayMetrics displayMetrics;
    private TimeInterpolator fastOutLinearInInterpolator;
    private TimeInterpolator fastOutSlowInInterpolator;
    public final CameraRenderer cameraRenderer;
    private TimeInterpolator linearOutSlowInInterpolator;
    private View micSpritesheet;
    public Runnable doneCallback = null;
    private View progressBar;
    private View progressLevel;
    public final View previewView;
    public final float previewStartScaleX;
    private int thumbnailHeight;
    public final Bitmap thumbnail;
    private View toolbars;
    public final ViewPager viewPager;
    private float buttonTranslationPixels;
    private View resetButton;
    public final Resources resources;
    private View shutterLayout;
    private int paddingStartPixels;
    private View warningText;

    /**
     * Covers the gallery with an opaque background and hides the capture button at scale 0,
     * unclickable until onAnimationEnd. With a list, it also parks the toolbars above the screen
     * and scrolls to the top so row 0 is the thumbnail target.
     */
    public final void setGalleryInitialState(AbsListView absListView) {
        this.galleryBackground.setVisibility(View.VISIBLE);
        this.galleryBackground.setAlpha(1.0f);
        this.captureButton.setClickable(false);
        this.captureButton.setScaleX(0.0f);
        this.captureButton.setScaleY(0.0f);
        this.toolbars.bringToFront();
        if (absListView != null) {
            this.toolbars.setTranslationY(-((float) this.toolbars.getHeight()));
            absListView.smoothScrollToPositionFromTop(0, 0, 0);
        }
    }

    public final void runAnimatorSet(AbsListView absListView) {
        int topPaddingPixels = ThumbnailView.getTopPaddingPixels(this.displayMetrics);
        // Example: thumbnailHeight 360 and a 1920 px capture view give endScale 0.1875.
        float endScale = ((float) this.thumbnailHeight) / ((float) this.captureView.getHeight());
        // Moves the shrunken capture view onto the first thumbnail of the gallery.
        float endTranslationY = topPaddingPixels + this.viewPager.getY()
                - (this.captureView.getPivotY() - (((float) this.captureView.getHeight()) * endScale) / 2.0f);
        // Timeline in ms: controls out 0-167, progress bar 83-333, shrink and move 333-833,
        // preview fades in 433-600. Toolbars, background and capture view go from 833, gallery
        // rows from 833 staggered, and the capture button grows 1333-1583.
        ArrayList<Animator> arrayList = new ArrayList<>();
        arrayList.add(createButtonTranslationAnimator(this.resetButton));
        arrayList.add(createAlphaAnimator(this.resetButton, 0, 167, 0.0f));
        arrayList.add(createButtonTranslationAnimator(this.shutterLayout));
        arrayList.add(createAlphaAnimator(this.shutterLayout, 0, 167, 0.0f));
        arrayList.add(createButtonTranslationAnimator(this.audioButton));
        arrayList.add(createAlphaAnimator(this.audioButton, 0, 167, 0.0f));
        arrayList.add(createButtonTranslationAnimator(this.micSpritesheet));
        arrayList.add(createAlphaAnimator(this.micSpritesheet, 0, 167, 0.0f));
        arrayList.add(createAlphaAnimator(this.warningText, 0, 167, 0.0f));
        arrayList.add(createAlphaAnimator(this.progressLevel, 0, 167, 0.0f));
        // Collapses the progress bar horizontally to nothing.
        ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(this.progressBar, "scaleX", 0.0f);
        progressAnimator.setStartDelay(83);
        progressAnimator.setDuration(250L);
        progressAnimator.setInterpolator(this.fastOutSlowInInterpolator);
        arrayList.add(progressAnimator);
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, endScale);
        // A listener is used because one scale value drives three views at once.
        scaleAnimator.addUpdateListener(new ScaleUpdateListener(this));
        scaleAnimator.setStartDelay(333);
        scaleAnimator.setDuration(500L);
        scaleAnimator.setInterpolator(this.customInterpolator);
        arrayList.add(scaleAnimator);
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(this.captureView, "translationY", endTranslationY);
        translationAnimator.setStartDelay(333);
        translationAnimator.setDuration(500L);
        translationAnimator.setInterpolator(this.customInterpolator);
        arrayList.add(translationAnimator);
        arrayList.add(createAlphaAnimator(this.previewView, 433, 167, 1.0f));
        ObjectAnimator toolbarAnimator = ObjectAnimator.ofFloat(this.toolbars, "translationY", 0.0f);
        toolbarAnimator.setStartDelay(833);
        toolbarAnimator.setDuration(500L);
        toolbarAnimator.setInterpolator(this.linearOutSlowInInterpolator);
        arrayList.add(toolbarAnimator);
        arrayList.add(createAlphaAnimator(this.galleryBackground, 833, 167, 0.0f));
        arrayList.add(createAlphaAnimator(this.captureView, 833, 300, 0.0f));
        // Grows the capture button back from the 0 scale set in setGalleryInitialState.
        arrayList.add(createCaptureScaleAnimator("scaleX"));
        arrayList.add(createCaptureScaleAnimator("scaleY"));
        addListViewAnimators(absListView, arrayList);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(arrayList);
        // All animators start together and rely on their delays for order, so onAnimationEnd fires
        // once the last one, the capture button at 1583 ms, is done.
        animatorSet.addListener(this);
        animatorSet.start();
    }

    // Staggers the gallery rows below the first one into view.
    private final void addListViewAnimators(AbsListView absListView, ArrayList<Animator> arrayList) {
        if (absListView != null) {
            // Starts at 1 because row 0 is where the capture view lands; delays are 833, 900, 967
            // ms and so on for rows 1, 2, 3.
            for (int index = 1; index < absListView.getChildCount(); index++) {
                View childAt = absListView.getChildAt(index);
                int startDelay = ((index - 1) * 67) + 833;
                int paddingTop = childAt.getPaddingTop();
                // The row's own top padding is read before setPadding overwrites it; reversing
                // these steps would animate from paddingStartPixels to itself.
                ValueAnimator paddingAnimator = ValueAnimator.ofInt(paddingStartPixels, paddingTop);
                paddingAnimator.addUpdateListener(new TopPaddingUpdateListener(childAt));
                paddingAnimator.setStartDelay(startDelay);
                paddingAnimator.setDuration(333L);
                paddingAnimator.setInterpolator(this.linearOutSlowInInterpolator);
                arrayList.add(paddingAnimator);
                arrayList.add(createAlphaAnimator(childAt, startDelay, 333, 1.0f));
                // The start state is applied now so rows do not flash in place before their delay
                // elapses.
                childAt.setAlpha(0.0f);
                childAt.setPadding(0, paddingStartPixels, 0, 0);
            }
        }
    }

    private final ObjectAnimator createButtonTranslationAnimator(View view) {
        // A positive translation pushes the controls down by about a fiftieth of the screen
        // height.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", this.buttonTranslationPixels);
        animator.setDuration(167L);
        animator.setInterpolator(this.fastOutLinearInInterpolator);
        return animator;
    }

    private final ObjectAnimator createCaptureScaleAnimator(String property) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this.captureButton, property, 1.0f);
        animator.setStartDelay(1333);
        animator.setDuration(250L);
        animator.setInterpolator(this.linearOutSlowInInterpolator);
        return animator;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // The callback runs before the capture views are restored, while they still show the end
        // state.
        if (this.doneCallback != null) {
            this.doneCallback.run();
        }
        // Only properties the animation changed are restored; captureView's scaleX is never
        // animated.
        this.captureView.setScaleY(1.0f);
        this.captureView.setTranslationY(0.0f);
        this.captureView.setAlpha(1.0f);
        this.progressBar.setScaleX(1.0f);
        this.shutterLayout.setTranslationY(0.0f);
        this.shutterLayout.setAlpha(1.0f);
        this.resetButton.setTranslationY(0.0f);
        this.resetButton.setAlpha(1.0f);
        this.audioButton.setTranslationY(0.0f);
        this.audioButton.setAlpha(1.0f);
        this.micSpritesheet.setTranslationY(0.0f);
        this.micSpritesheet.setAlpha(1.0f);
        this.glSurfaceView.setScaleY(1.0f);
        this.glBlockingView.setVisibility(View.INVISIBLE);
        // Clears the renderer's drawingPaused flag.
        this.cameraRenderer.drawingPaused = false;
        this.previewView.setVisibility(View.INVISIBLE);
        this.previewView.setBackground(null);
        this.galleryBackground.setVisibility(View.INVISIBLE);
        this.captureButton.setClickable(true);
    }

    private static ObjectAnimator createAlphaAnimator(View view, int startDelay, int duration, float alpha) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", alpha);
        animator.setStartDelay((long) startDelay);
        animator.setDuration((long) duration);
        return animator;
    }

    /**
     * view is the gallery layout holding background, capture button, toolbars and pager;
     * captureView holds the capture controls. The capture_view must be a CaptureGLSurfaceView or
     * the cast below throws.
     */
    public CaptureCompletionAnimation(View view, View captureView, Bitmap bitmap) {
        this.captureView = captureView;
        this.previewView = captureView.findViewById(R.id.capture_to_gallery_preview);
        this.glSurfaceView = captureView.findViewById(R.id.capture_view);
        this.glBlockingView = captureView.findViewById(R.id.capture_view_blocker);
        this.progressLevel = captureView.findViewById(R.id.pb_level);
        this.progressBar = captureView.findViewById(R.id.progress_bar);
        this.shutterLayout = captureView.findViewById(R.id.shutter_layout);
        this.resetButton = captureView.findViewById(R.id.reset_button);
        this.audioButton = captureView.findViewById(R.id.capture_sound);
        this.micSpritesheet = captureView.findViewById(R.id.mic_spritesheet);
        this.warningText = captureView.findViewById(R.id.warning_text);
        this.galleryBackground = view.findViewById(R.id.capture_to_gallery_background);
        this.captureButton = view.findViewById(R.id.gallery_capture_button);
        this.toolbars = view.findViewById(R.id.gallery_top);
        this.viewPager = (ViewPager) view.findViewById(R.id.gallery_pager);
        Context context = view.getContext();
        this.fastOutLinearInInterpolator = Interpolators.fastOutLinearIn(context);
        this.fastOutSlowInInterpolator = Interpolators.fastOutSlowIn(context);
        this.linearOutSlowInInterpolator = Interpolators.linearOutSlowIn(context);
        // A cubic Bezier with control points (0.8, 0) and (0.2, 1): slow start, fast middle, slow
        // finish.
        this.customInterpolator = PathInterpolatorCompat.create(0.8f, 0.0f, 0.2f, 1.0f);
        this.resources = context.getResources();
        this.displayMetrics = this.resources.getDisplayMetrics();
        // Example on a 1080x1920 screen: paddingStartPixels 60, buttonTranslationPixels 40,
        // thumbnailHeight 360, previewStartScaleX about 5.33.
        this.paddingStartPixels = Math.round(0.03125f * ((float) this.displayMetrics.heightPixels));
        this.buttonTranslationPixels = ((float) this.displayMetrics.heightPixels) * 0.020833334f;
        this.thumbnailHeight = this.displayMetrics.widthPixels / 3;
        this.previewStartScaleX = ((float) this.displayMetrics.heightPixels) / ((float) this.thumbnailHeight);
        this.cameraRenderer = ((CaptureGLSurfaceView) this.glSurfaceView).cameraRenderer;
        // The thumbnail is made at full screen width and one third of it in height, the size of a
        // gallery row.
        this.thumbnail = LoadThumbnailTask.createThumbnail(bitmap, new Point(this.displayMetrics.widthPixels, this.thumbnailHeight));
    }

    public static final class StartWhenReadyListener implements GalleryListFragment.ReadyListener {
        private CaptureCompletionAnimation animation;

        public StartWhenReadyListener(CaptureCompletionAnimation captureCompletionAnimation) {
            this.animation = captureCompletionAnimation;
        }

        @Override // com.google.android.apps.cyclops.gallery.GalleryListFragment.ReadyListener
        public final void onFragmentReady(GalleryListFragment galleryListFragment) {
            this.animation.setGalleryInitialState(galleryListFragment.getListView());
            this.animation.runAnimatorSet(galleryListFragment.getListView());
        }
    }

    static final class TopPaddingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View view;

        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            // ValueAnimator.ofInt yields boxed Integers, unboxed here for setPadding.
            this.view.setPadding(0, ((Integer) valueAnimator.getAnimatedValue()).intValue(), 0, 0);
        }

        TopPaddingUpdateListener(View view) {
            this.view = view;
        }
    }

    static final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private CaptureCompletionAnimation animation;

        @Override // android.animation.ValueAnimator.AnimatorUpdateListener
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float f = (Float) valueAnimator.getAnimatedValue();
            this.animation.captureView.setScaleY(f.floatValue());
            // Counter-scales the GL view so its content is not squashed; the epsilon avoids division by zero.
            this.animation.glSurfaceView.setScaleY(1.0f / (f.floatValue() + 1.0E-6f));
            // The preview ends at previewStartScaleX * endScale; with a capture view as tall as
            // the screen, 5.33 * 0.1875 = 1.0, its natural width.
            this.animation.previewView.setScaleX(this.animation.previewStartScaleX * f.floatValue());
        }

        ScaleUpdateListener(CaptureCompletionAnimation captureCompletionAnimation) {
            this.animation = captureCompletionAnimation;
        }
    }
}
