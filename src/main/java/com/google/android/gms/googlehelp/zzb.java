/*
 * Rebuilds a GoogleHelp from a Parcel written by GoogleHelp.writeToParcel, reading fields by id
 * rather than by position. Each field starts at a neutral default of false, 0 or null, and the
 * loop overwrites only the fields whose ids appear. The final values go to the package-private
 * constructor in its parameter order, so an absent field reaches GoogleHelp as its default.
 * newArray supplies typed arrays for the Parcelable framework.
 */
package com.google.android.gms.googlehelp;

import android.accounts.Account;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.feedback.ErrorReport;
import com.google.android.gms.feedback.ThemeSettings;
import com.google.android.gms.googlehelp.internal.common.OverflowMenuItem;
import com.google.android.gms.googlehelp.internal.common.TogglingData;

import java.util.ArrayList;

public final class zzb implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Absent ids keep these defaults; for example, a parcel with no id 7 gives
        // suggestedQueries null, not an empty list.
        boolean allowDiagnostics = false;
        boolean showTips = false;
        ArrayList<String> suggestedQueries = null;
        Bundle legacyBundle = null;
        Bitmap legacyScreenshot = null;
        byte[] compressedScreenshot = null;
        int width = 0;
        int height = 0;
        String helpUrl = null;
        Uri fallbackUri = null;
        ArrayList<OverflowMenuItem> overflowMenuItems = null;
        int legacyThemeValue = 0;
        ThemeSettings themeSettings = null;
        ArrayList<OfflineSuggestion> offlineSuggestions = null;
        boolean compactLayout = false;
        ErrorReport errorReport = null;
        TogglingData togglingData = null;
        int toggleFlags = 0;
        PendingIntent pendingIntent = null;
        String appName = null;
        Bitmap screenshot = null;
        int priority = 0;
        boolean offlineEnabled = false;
        boolean showSuggestions = false;
        int maxResults = 0;
        String sessionId = null;
        boolean privacyEnabled = false;
        // 0 is below 4, so a parcel without id 1 makes the constructor build the theme from id 17
        // and drop any id 25 value.
        int version = 0;
        String contextName = null;
        Account account = null;
        Bundle psdBundle = null;
        String supportUrl = null;
        // The returned value bounds the loop below as the position where this object's fields end.
        int objectHeader = TargetAppLoader.TargetAppPredicate.readObjectHeader(parcel);
        // Each pass reads one field header and must consume exactly that field's data, so the next
        // readInt lands on the following header.
        while (parcel.dataPosition() < objectHeader) {
            int headerPosition = parcel.readInt();
            // Only the low 16 bits choose the case, while the full header value is passed to every
            // read helper; for example, a header of 0x00040019 selects id 25.
            switch (0xFFFF & headerPosition) {
            case 1:
                version = TargetAppLoader.TargetAppPredicate.readInt(parcel, headerPosition);
                break;
            case 2:
                contextName = TargetAppLoader.TargetAppPredicate.readString(parcel, headerPosition);
                break;
            case 3:
                account = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, headerPosition, Account.CREATOR);
                break;
            case 4:
                psdBundle = TargetAppLoader.TargetAppPredicate.readBundle(parcel, headerPosition);
                break;
            case 5:
                allowDiagnostics = TargetAppLoader.TargetAppPredicate.readBoolean(parcel, headerPosition);
                break;
            case 6:
                showTips = TargetAppLoader.TargetAppPredicate.readBoolean(parcel, headerPosition);
                break;
            case 7:
                suggestedQueries = TargetAppLoader.TargetAppPredicate.readStringArrayList(parcel, headerPosition);
                break;
            case 10:
                legacyBundle = TargetAppLoader.TargetAppPredicate.readBundle(parcel, headerPosition);
                break;
            case 11:
                legacyScreenshot = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, headerPosition, Bitmap.CREATOR);
                break;
            case 14:
                helpUrl = TargetAppLoader.TargetAppPredicate.readString(parcel, headerPosition);
                break;
            case 15:
                fallbackUri = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, headerPosition, Uri.CREATOR);
                break;
            case 16:
                // Nested lists are decoded element by element with the element type's CREATOR;
                // GoogleHelp later appends to the overflow list it receives here.
                overflowMenuItems = TargetAppLoader.TargetAppPredicate.readTypedList(parcel, headerPosition, OverflowMenuItem.CREATOR);
                break;
            case 17:
                // Matters only when version is below 4; otherwise the constructor ignores it.
                legacyThemeValue = TargetAppLoader.TargetAppPredicate.readInt(parcel, headerPosition);
                break;
            case 18:
                offlineSuggestions = TargetAppLoader.TargetAppPredicate.readTypedList(parcel, headerPosition, OfflineSuggestion.CREATOR);
                break;
            case 19:
                compressedScreenshot = TargetAppLoader.TargetAppPredicate.readByteArray(parcel, headerPosition);
                break;
            case 20:
                width = TargetAppLoader.TargetAppPredicate.readInt(parcel, headerPosition);
                break;
            case 21:
                height = TargetAppLoader.TargetAppPredicate.readInt(parcel, headerPosition);
                break;
            case 22:
                compactLayout = TargetAppLoader.TargetAppPredicate.readBoolean(parcel, headerPosition);
                break;
            case 23:
                // Stays null when absent, which leaves GoogleHelp.zzbAK null because the
                // constructor tags only a non-null report.
                errorReport = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, headerPosition, ErrorReport.CREATOR);
                break;
            case 25:
                // Used only when version is 4 or more; if id 25 is missing, the constructor
                // substitutes a default ThemeSettings.
                themeSettings = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, headerPosition, ThemeSettings.CREATOR);
                break;
            case 28:
                supportUrl = TargetAppLoader.TargetAppPredicate.readString(parcel, headerPosition);
                break;
            case 31:
                togglingData = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, headerPosition, TogglingData.CREATOR);
                break;
            case 32:
                toggleFlags = TargetAppLoader.TargetAppPredicate.readInt(parcel, headerPosition);
                break;
            case 33:
                pendingIntent = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, headerPosition, PendingIntent.CREATOR);
                break;
            case 34:
                appName = TargetAppLoader.TargetAppPredicate.readString(parcel, headerPosition);
                break;
            case 35:
                screenshot = TargetAppLoader.TargetAppPredicate.readParcelable(parcel, headerPosition, Bitmap.CREATOR);
                break;
            case 36:
                priority = TargetAppLoader.TargetAppPredicate.readInt(parcel, headerPosition);
                break;
            case 37:
                offlineEnabled = TargetAppLoader.TargetAppPredicate.readBoolean(parcel, headerPosition);
                break;
            case 38:
                showSuggestions = TargetAppLoader.TargetAppPredicate.readBoolean(parcel, headerPosition);
                break;
            case 39:
                maxResults = TargetAppLoader.TargetAppPredicate.readInt(parcel, headerPosition);
                break;
            case 40:
                sessionId = TargetAppLoader.TargetAppPredicate.readString(parcel, headerPosition);
                break;
            case 41:
                privacyEnabled = TargetAppLoader.TargetAppPredicate.readBoolean(parcel, headerPosition);
                break;
            default:
                // Ids this reader has no case for are skipped over, so a parcel carrying extra
                // fields still decodes.
                TargetAppLoader.TargetAppPredicate.skipToEnd(parcel, headerPosition);
                break;
            };
        }
        // Runs once the loop has stopped, comparing the final position with the end position from
        // readObjectHeader.
        TargetAppLoader.TargetAppPredicate.enforceAtEnd(parcel, objectHeader);
        // The argument order must match the constructor's parameter list exactly. Many neighbours
        // share a type, such as width and height (both int) or the Bitmap pair, so a swap would
        // still compile.
        return new GoogleHelp(version,
                contextName,
                account,
                psdBundle,
                supportUrl,
                appName,
                screenshot,
                allowDiagnostics,
                showTips,
                suggestedQueries,
                legacyBundle,
                legacyScreenshot,
                compressedScreenshot,
                width,
                height,
                helpUrl,
                fallbackUri,
                overflowMenuItems,
                legacyThemeValue,
                themeSettings,
                offlineSuggestions,
                compactLayout,
                errorReport,
                togglingData,
                toggleFlags,
                pendingIntent,
                priority,
                offlineEnabled,
                showSuggestions,
                maxResults,
                sessionId,
                privacyEnabled);
    }

    @Override
    public final Object[] newArray(int n) {
        // Lets the Parcelable framework create GoogleHelp arrays of length n.
        return new GoogleHelp[n];
    }
}
