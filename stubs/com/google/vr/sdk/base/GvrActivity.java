// Stand-in for the GVR SDK's GvrActivity (com.google.vr.sdk.base, not served): an activity showing
// a GvrView, which it resumes and pauses with itself; a tap on the view is the Cardboard trigger.
package com.google.vr.sdk.base;

import android.app.Activity;
import android.view.View;

public class GvrActivity extends Activity {
    private GvrView gvrView;

    public void setGvrView(GvrView gvrView) {
        this.gvrView = gvrView;
        // A tap stands in for the trigger, and a later click listener set on the view replaces
        // this one, unlike the SDK, which takes trigger events apart from clicks.
        gvrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCardboardTrigger();
            }
        });
    }

    /** Called when the user pulls the trigger (here, taps the view). */
    public void onCardboardTrigger() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (gvrView != null) {
            gvrView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (gvrView != null) {
            gvrView.onPause();
        }
        super.onPause();
    }
}
