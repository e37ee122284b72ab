package com.google.android.apps.cyclops.capture;

import com.google.android.apps.cyclops.audio.AudioRecorder;

class AudioTest {

    /**
     * @return true if audio recording is available.
     */
    public boolean run() {
        // The result is passed through unchanged; this class holds no state.
        return AudioRecorder.isAudioAvailable();
    }
}
