/*
 * Options type with one shared default instance, zzcvI, built once in the static initializer. The
 * constructor is private and sets every field to false or null, so zzcvI is the only instance.
 */
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Api;

public final class abz implements Api.ApiOptions.HasOptions, Api.ApiOptions {
    public static final abz zzcvI;
    private String zzank;
    private boolean zzanj;
    private Long zzcvM;
    private boolean zzcvK;
    private boolean zzaoc;
    private boolean zzcvJ;
    private String zzaod;
    private Long zzcvL;

    static {
        // An aca is created and discarded before the default instance is assigned.
        new aca();
        zzcvI = new abz();
    }

    private abz() {
        this.zzcvJ = false;
        this.zzanj = false;
        this.zzank = null;
        this.zzaoc = false;
        this.zzcvK = false;
        this.zzaod = null;
        this.zzcvL = null;
        this.zzcvM = null;
    }
}
