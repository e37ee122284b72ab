// Stand-in for Play services' registry of running API calls: each pending result that was
// registered, with the flag it was registered with.
package com.google.android.gms.internal;

import java.util.Collections;
import java.util.Map;
import java.util.HashMap;

public class zzbaq {
    public final Map<zzbab<?>, Boolean> zzaPB = Collections.synchronizedMap(new HashMap<zzbab<?>, Boolean>());
}
