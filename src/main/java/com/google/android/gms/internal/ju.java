/*
 * Overrides one zza overload of is so that calling it always throws NoSuchMethodError.
 */
package com.google.android.gms.internal;

import android.os.Bundle;

public final class ju extends is
{
    @Override
    public final void zza(int statusCode, Bundle options, Bundle extras)
    {
        throw new NoSuchMethodError();
    }
}
