// Stand-in for the GVR SDK's GvrViewerParams: the parameters of a viewer, here its vendor and model.
package com.google.vr.sdk.base;

public class GvrViewerParams {
    private final String vendor;
    private final String model;

    public GvrViewerParams(String vendor, String model) {
        this.vendor = vendor;
        this.model = model;
    }

    public String getVendor() {
        return this.vendor;
    }

    public String getModel() {
        return this.model;
    }

    /** This host has no viewer lenses, so there is no distortion. */
    public Distortion getDistortion() {
        return new Distortion();
    }

    /** The most a viewer lets the left eye see: 40 degrees to each side. */
    public FieldOfView getLeftEyeMaxFov() {
        // This is fixed for every viewer; the SDK reads it from the viewer's profile.
        return new FieldOfView(40.0f, 40.0f, 40.0f, 40.0f);
    }
}
