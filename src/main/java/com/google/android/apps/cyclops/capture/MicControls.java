/*
 * Keeps the audio button, mic spritesheet and onboarding text in step with the capture-sound
 * setting. The button's selected state is the source of truth: the constructor reads it from
 * settings, AudioButtonClickListener flips it, and audioStateUpdated() then shows or hides the
 * spritesheet, swaps the text and starts or stops its animator. setCapturing() records capture
 * state, which the click listener checks, and starts the animation if audio is on.
 */
package com.google.android.apps.cyclops.capture;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.apps.cyclops.image.SpritesheetAnimator;
import com.google.android.apps.cyclops.image.SpritesheetView;
import com.google.android.apps.cyclops.settings.Settings;
import com.google.vr.cyclops.R;

public final class MicControls {
    public final Button audioButton;
    public final AudioTest audioTest;

    /**
     * Read by AudioButtonClickListener to refuse turning audio on while a capture runs.
     */
    public boolean capturing = false;
    private SpritesheetView micSpritesheet;
    private TextView onboardingText;
    public final Settings settings;

    private MicControls(View rootView, Settings settings, AudioTest audioTest) {
        this.audioTest = audioTest;
        this.settings = settings;
        micSpritesheet = (SpritesheetView) rootView.findViewById(R.id.mic_spritesheet);
        onboardingText = (TextView) rootView.findViewById(R.id.onboarding_audio_text);
        audioButton = (Button) rootView.findViewById(R.id.capture_sound);
        audioButton.setSelected(settings.captureSound());
        audioButton.setOnClickListener(new AudioButtonClickListener(this, settings));
        // Visibility and text follow the button, so they match the saved setting from the start.
        boolean isEnabled = audioButton.isSelected();
        micSpritesheet.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        onboardingText.setText(isEnabled ? R.string.onboarding_audio_on : R.string.onboarding_audio_off);
    }

    public MicControls(View rootView, Settings settings) {
        this(rootView, settings, new AudioTest());
    }

    /**
     * Starts the animator for the mic spritesheet.
     */
    public void startAnimating() {
        final boolean isEnabled = audioButton.isSelected();
        if (isEnabled) {
            micSpritesheet.setAnimator(
                    new SpritesheetAnimator(
                            micSpritesheet.numIntroSprites, micSpritesheet.numLoopingSprites, 42));
        }
    }


    void audioStateUpdated() {
        boolean isEnabled = audioButton.isSelected();
        micSpritesheet.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        onboardingText.setText(isEnabled ? R.string.onboarding_audio_on : R.string.onboarding_audio_off);

        // Starts only when no animator exists, so turning audio on does not restart a loop that is
        // already running.
        if (isEnabled && micSpritesheet.animator == null) {
            startAnimating();
        } else if (!isEnabled) {
            stopAnimating();
        }

    }

    /**
     * Sets whether a capture is running and starts the mic animation if needed.
     */
    public void setCapturing(boolean capturing) {
        this.capturing = capturing;

        SpritesheetAnimator animator = micSpritesheet.animator;
        // Needs capturing, audio on and no animator; setting capturing to false leaves any running
        // animation alone.
        if (capturing && audioButton.isSelected() && animator == null) {
            startAnimating();
        }
    }

    /**
     * Stops the mic spritesheet animator.
     */
    public void stopAnimating() {
        micSpritesheet.setAnimator(null);
    }

}
