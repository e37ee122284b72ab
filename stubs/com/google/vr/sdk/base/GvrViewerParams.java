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
}
