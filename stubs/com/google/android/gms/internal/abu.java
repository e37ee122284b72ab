// Stand-in for Play services' sign-in API holder: the builder of the sign-in client.
package com.google.android.gms.internal;

import com.google.android.gms.common.api.Api;

public final class abu {
    public static final Api.zza<aby, abz> zzakF = new abv();
}
