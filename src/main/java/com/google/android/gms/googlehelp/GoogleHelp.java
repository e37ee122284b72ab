/*
 * Holds the settings for one help request and writes them into a Parcel under numeric field ids,
 * which zzb reads back through the package-private constructor. Callers start from the
 * one-argument constructor, which fills in defaults, and can then adjust the object with the
 * chaining methods addAdditionalOverflowMenuItem and zzL before writing it. Each id in
 * writeToParcel must match the case in zzb that reads it. The constructor builds the theme from
 * the version, so it never leaves mThemeSettings null.
 */
package com.google.android.gms.googlehelp;

import android.accounts.Account;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.feedback.ErrorReport;
import com.google.android.gms.feedback.ThemeSettings;
import com.google.android.gms.googlehelp.internal.common.OverflowMenuItem;
import com.google.android.gms.googlehelp.internal.common.TogglingData;

import java.util.ArrayList;
import java.util.List;

public final class GoogleHelp extends com.google.android.gms.common.internal.safeparcel.zza
    implements ReflectedParcelable {
    public ThemeSettings mThemeSettings;
    public TargetAppLoader.TargetAppPredicate mFeedbackPsd;
    private String zzbAv;
    private String zzbAs;
    private String zzbAu;
    private boolean zzbAx;
    private boolean zzbAS;
    private int mVersionCode;
    public Uri zzbAG;
    private List<String> zzbAz;
    /**
     * This initial report is replaced by the constructor argument in both constructors, so a
     * decoded object has null here when id 23 was absent.
     */
    public ErrorReport zzbAK = new ErrorReport();
    private PendingIntent zzbAN;
    private boolean zzbAJ;
    @Deprecated
    private byte[] zzbAC;
    @Deprecated
    private int zzbAD;
    @Deprecated
    private int zzbAE;
    @Deprecated
    private Bitmap zzbAB;
    public TogglingData zzbAL;
    private int zzbAM;
    private Account zzbAt;
    private Bundle mPsdBundle;
    @Deprecated
    private Bundle zzbAA;
    private boolean zzbAy;
    private String zzbAF;
    private List<OverflowMenuItem> zzbAH;
    private List<OfflineSuggestion> zzbAI;
    private String mSessionId;
    public int zzbAO;
    public boolean zzbAP;
    public boolean zzbAQ;
    public int zzbAR;
    private Bitmap zzbAw;
    public static final Parcelable.Creator<GoogleHelp> CREATOR = new zzb();

    /**
     * Takes every field in the order that zzb and the public constructor pass them. The version
     * decides how the theme is built, and each other argument, lists included, is stored by
     * assignment without copying.
     */
    GoogleHelp(int version,
        String contextName,
        Account account,
        Bundle psdBundle,
        String supportUrl,
        String appName,
        Bitmap screenshot,
        boolean allowDiagnostics,
        boolean showTips,
        List<String> suggestedQueries,
        Bundle legacyBundle,
        Bitmap legacyScreenshot,
        byte[] compressedScreenshot,
        int width,
        int height,
        String helpUrl,
        Uri fallbackUri,
        List<OverflowMenuItem> overflowMenuItems,
        int legacyThemeValue,
        ThemeSettings themeSettings,
        List<OfflineSuggestion> offlineSuggestions,
        boolean compactLayout,
        ErrorReport errorReport,
        TogglingData togglingData,
        int toggleFlags,
        PendingIntent pendingIntent,
        int priority,
        boolean offlineEnabled,
        boolean showSuggestions,
        int maxResults,
        String sessionId,
        boolean privacyEnabled)
    {
        this.mVersionCode = version;
        this.zzbAO = priority;
        this.zzbAP = offlineEnabled;
        this.zzbAQ = showSuggestions;
        this.zzbAR = maxResults;
        this.mSessionId = sessionId;
        this.zzbAs = contextName;
        this.zzbAt = account;
        this.mPsdBundle = psdBundle;
        this.zzbAu = supportUrl;
        this.zzbAv = appName;
        this.zzbAw = screenshot;
        this.zzbAx = allowDiagnostics;
        this.zzbAy = showTips;
        this.zzbAS = privacyEnabled;
        this.zzbAz = suggestedQueries;
        this.zzbAN = pendingIntent;
        this.zzbAA = legacyBundle;
        this.zzbAB = legacyScreenshot;
        this.zzbAC = compressedScreenshot;
        this.zzbAD = width;
        this.zzbAE = height;
        this.zzbAF = helpUrl;
        this.zzbAG = fallbackUri;
        this.zzbAH = overflowMenuItems;
        // Before version 4 the theme arrived as a separate int value.
        if (mVersionCode < 4) {
            // Example: version 3 with legacyThemeValue 2 gives a fresh ThemeSettings whose zzblV
            // is 2, and any themeSettings argument is discarded; a decoded parcel without id 1 has
            // version 0 and also takes this path.
            themeSettings = new ThemeSettings();
            themeSettings.zzblV = legacyThemeValue;
        } else if (themeSettings == null) {
            themeSettings = new ThemeSettings();
        }
        this.mThemeSettings = themeSettings;
        this.zzbAI = offlineSuggestions;
        this.zzbAJ = compactLayout;
        this.zzbAK = errorReport;
        // The launcher tag is set only on a non-null report, so a parcel without id 23 leaves
        // zzbAK null.
        if (this.zzbAK != null) {
            this.zzbAK.launcher = "GoogleHelp";
        }
        this.zzbAL = togglingData;
        this.zzbAM = toggleFlags;
    }

    public GoogleHelp(String contextName) {
        // Version 13 selects the ThemeSettings branch. The other defaults are true for zzbAx and
        // zzbAy, -1 for zzbAO and 200 for zzbAR, with empty mutable lists and a new ErrorReport.
        this(13, contextName, null, null, null, null, null, true, true, new ArrayList<String>(), null, null, null, 0, 0, null, null, new ArrayList(), 0, null, new ArrayList<OfflineSuggestion>(), false, new ErrorReport(), null, 0, null, -1, false, false, 200, null, false);
    }

    /**
     * Draws the activity's root view into a new RGB_565 bitmap of the view's current size, or
     * returns null after logging a warning if any step fails.
     */
    public static Bitmap getScreenshot(Activity activity) {
        Bitmap bitmap;
        try {
            View rootView = activity.getWindow().getDecorView().getRootView();
            bitmap = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(),
                    Bitmap.Config.RGB_565);
            rootView.draw(new Canvas(bitmap));
        }
        catch (Exception | Error e) {
            Log.w("GOOGLEHELP_GoogleHelp", "Get screenshot failed!", e);
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Appends to zzbAH and returns this for chaining. The list must be non-null and mutable; the
     * public constructor supplies an empty ArrayList, while an instance decoded without id 16
     * holds null there.
     */
    public final GoogleHelp addAdditionalOverflowMenuItem(int id, String text,
        Intent intent) {
        this.zzbAH.add(new OverflowMenuItem(id, text, intent));
        return this;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int objectHeader = TargetAppLoader.TargetAppPredicate.beginObjectHeader(out);
        TargetAppLoader.TargetAppPredicate.writeInt(out, 1, mVersionCode);
        TargetAppLoader.TargetAppPredicate.writeString(out, 2, zzbAs, false);
        TargetAppLoader.TargetAppPredicate.writeParcelable(out, 3, zzbAt, flags, false);
        TargetAppLoader.TargetAppPredicate.writeBundle(out, 4, mPsdBundle, false);
        TargetAppLoader.TargetAppPredicate.writeBoolean(out, 5, zzbAx);
        TargetAppLoader.TargetAppPredicate.writeBoolean(out, 6, zzbAy);
        TargetAppLoader.TargetAppPredicate.writeStringList(out, 7, zzbAz, false);
        TargetAppLoader.TargetAppPredicate.writeBundle(out, 10, zzbAA, false);
        TargetAppLoader.TargetAppPredicate.writeParcelable(out, 11, zzbAB, flags, false);
        TargetAppLoader.TargetAppPredicate.writeString(out, 14, zzbAF, false);
        TargetAppLoader.TargetAppPredicate.writeParcelable(out, 15, zzbAG, flags, false);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(out, 16, zzbAH, false);
        // Id 17 always carries 0; the theme travels in id 25, which the constructor uses whenever
        // the version is 4 or more.
        TargetAppLoader.TargetAppPredicate.writeInt(out, 17, 0);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(out, 18, zzbAI, false);
        TargetAppLoader.TargetAppPredicate.writeByteArray(out, 19, zzbAC, false);
        TargetAppLoader.TargetAppPredicate.writeInt(out, 20, zzbAD);
        TargetAppLoader.TargetAppPredicate.writeInt(out, 21, zzbAE);
        TargetAppLoader.TargetAppPredicate.writeBoolean(out, 22, zzbAJ);
        TargetAppLoader.TargetAppPredicate.writeParcelable(out, 23, zzbAK, flags, false);
        TargetAppLoader.TargetAppPredicate.writeParcelable(out, 25, mThemeSettings, flags, false);
        TargetAppLoader.TargetAppPredicate.writeString(out, 28, zzbAu, false);
        TargetAppLoader.TargetAppPredicate.writeParcelable(out, 31, zzbAL, flags, false);
        TargetAppLoader.TargetAppPredicate.writeInt(out, 32, zzbAM);
        TargetAppLoader.TargetAppPredicate.writeParcelable(out, 33, zzbAN, flags, false);
        TargetAppLoader.TargetAppPredicate.writeString(out, 34, zzbAv, false);
        TargetAppLoader.TargetAppPredicate.writeParcelable(out, 35, zzbAw, flags, false);
        TargetAppLoader.TargetAppPredicate.writeInt(out, 36, zzbAO);
        TargetAppLoader.TargetAppPredicate.writeBoolean(out, 37, zzbAP);
        TargetAppLoader.TargetAppPredicate.writeBoolean(out, 38, zzbAQ);
        TargetAppLoader.TargetAppPredicate.writeInt(out, 39, zzbAR);
        TargetAppLoader.TargetAppPredicate.writeString(out, 40, mSessionId, false);
        TargetAppLoader.TargetAppPredicate.writeBoolean(out, 41, zzbAS);
        // Must come after the last write so that the header spans every field written above.
        TargetAppLoader.TargetAppPredicate.closeHeader(out, objectHeader);
    }

    /**
     * Replaces any earlier mPsdBundle with a Bundle built from the pairs and returns this for
     * chaining; writeToParcel sends it as id 4.
     */
    public final GoogleHelp zzL(List<Pair<String, String>> psd) {
        this.mPsdBundle = TargetAppLoader.TargetAppPredicate.toBundle(psd);
        return this;
    }
}
