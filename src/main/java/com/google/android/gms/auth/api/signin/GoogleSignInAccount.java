/*
 * Holds a signed-in user's profile and token data, and converts it to and from JSON and a Parcel.
 * fromJson parses a JSON string into an account, and the private toJson builds the reverse form.
 * equals and hashCode both work on that JSON text, so two accounts match only when every field
 * toJson writes matches. writeToParcel writes numbered fields that GoogleSignInAccountCreator
 * reads back by the same numbers, and the static CREATOR links the two. The static clock and
 * scopeComparator are shared by all instances.
 */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount extends AbstractSafeParcelable implements ReflectedParcelable {
    /**
     * Android uses this creator to rebuild accounts that writeToParcel wrote.
     */
    public static final Parcelable.Creator<GoogleSignInAccount> CREATOR = new GoogleSignInAccountCreator();
    /**
     * Time source for fromJson's expiration fallback; it is static, so one clock serves every
     * account.
     */
    private static Clock clock = DefaultClock.INSTANCE;
    /**
     * Sorts granted scopes by uri before toJson lists them, so the JSON, and with it equals and
     * hashCode, does not depend on list order.
     */
    private static Comparator<Scope> scopeComparator = new ScopeNameComparator();
    /**
     * toJson does not write this, so accounts that differ only in versionCode are equal.
     */
    private int versionCode;
    private String id;
    private String tokenId;
    private String email;
    private String displayName;
    private Uri photoUrl;
    private String serverAuthCode;
    private long expirationTime;
    private String obfuscatedIdentifier;
    /**
     * toJson sorts this list in place, so its order can change after the first equals or hashCode
     * call.
     */
    private List<Scope> grantedScopes;
    private String givenName;
    private String familyName;

    /**
     * Stores every reference as given, without copying or checks; fromJson and the parcel creator
     * are the callers shown.
     */
    GoogleSignInAccount(int versionCode, String id, String tokenId, String email, String displayName,
                        Uri photoUrl, String serverAuthCode, long expirationTime, String obfuscatedIdentifier, List<Scope> grantedScopes,
                        String givenName,
                        String familyName) {
        this.versionCode = versionCode;
        this.id = id;
        this.tokenId = tokenId;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.serverAuthCode = serverAuthCode;
        this.expirationTime = expirationTime;
        this.obfuscatedIdentifier = obfuscatedIdentifier;
        this.grantedScopes = grantedScopes;
        this.givenName = givenName;
        this.familyName = familyName;
    }

    public static GoogleSignInAccount fromJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(json);
        String photoUrlString = jsonObject.optString("photoUrl", null);
        Uri photoUrl = !TextUtils.isEmpty(photoUrlString) ? Uri.parse(photoUrlString) : null;
        // Reading the value as a string also accepts the number toJson writes: 1500 comes back
        // from getString as "1500" and parses to 1500, while a non-numeric value throws
        // NumberFormatException.
        long parseLong = Long.parseLong(jsonObject.getString("expirationTime"));
        // Scopes pass through a HashSet, so duplicates collapse under Scope.equals and the JSON
        // order is not kept.
        HashSet hashSet = new HashSet();
        JSONArray jsonArray = jsonObject.getJSONArray("grantedScopes");
        int length = jsonArray.length();
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            String s = jsonArray.getString(i);
            hashSet.add(new Scope(s));
            i++;
        }
        // Unlike the other strings, id is read without a null default, so a missing id does not
        // become null.
        String id = jsonObject.optString("id");
        String tokenId = jsonObject.optString("tokenId", null);
        String email = jsonObject.optString("email", null);
        String displayName = jsonObject.optString("displayName", null);
        String givenName = jsonObject.optString("givenName", null);
        String familyName = jsonObject.optString("familyName", null);
        Long expiration = Long.valueOf(parseLong);
        String obfuscatedIdentifier = jsonObject.getString("obfuscatedIdentifier");
        // Without an expiration time, the current time in seconds is used.
        Long expirationTime = expiration == null ? Long.valueOf(clock.currentTimeMillis() / 1000L) : expiration;
        // Version 3 is fixed here, and serverAuthCode is passed as null and set on the next
        // statement instead. The identifier and the scope set go through checkNonEmpty and
        // requireNonNull first.
        GoogleSignInAccount account = new GoogleSignInAccount(3, id, tokenId, email, displayName, photoUrl, null, expirationTime.longValue(),
                                                              TargetAppLoader.TargetAppPredicate.checkNonEmpty(obfuscatedIdentifier),
                                                              new ArrayList<Scope>(TargetAppLoader.TargetAppPredicate.requireNonNull(hashSet)),
                                                              givenName,
                                                              familyName);
        account.serverAuthCode = jsonObject.optString("serverAuthCode", null);
        return account;
    }

    private final JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (this.id != null) {
                jsonObject.put("id", this.id);
            }
            if (this.tokenId != null) {
                jsonObject.put("tokenId", this.tokenId);
            }
            if (this.email != null) {
                jsonObject.put("email", this.email);
            }
            if (this.displayName != null) {
                jsonObject.put("displayName", this.displayName);
            }
            if (this.givenName != null) {
                jsonObject.put("givenName", this.givenName);
            }
            if (this.familyName != null) {
                jsonObject.put("familyName", this.familyName);
            }
            if (this.photoUrl != null) {
                jsonObject.put("photoUrl", this.photoUrl.toString());
            }
            if (this.serverAuthCode != null) {
                jsonObject.put("serverAuthCode", this.serverAuthCode);
            }
            jsonObject.put("expirationTime", this.expirationTime);
            jsonObject.put("obfuscatedIdentifier", this.obfuscatedIdentifier);
            JSONArray jsonArray = new JSONArray();
            // Sorting by uri makes the array order stable: scopes held as [profile, email] are
            // written as [email, profile].
            Collections.sort(this.grantedScopes, scopeComparator);
            Iterator<Scope> iterator = this.grantedScopes.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                // Only each scope's uri is written, which is the form fromJson reads back into a
                // Scope.
                jsonArray.put(iterator.next().uri);
            }
            jsonObject.put("grantedScopes", jsonArray);
            return jsonObject;
        } catch (JSONException e) {
            // The JSONException is rethrown unchecked, so equals and hashCode need no throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GoogleSignInAccount)) {
            return false;
        }
        GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) obj;
        // Equality covers every field toJson writes, including expirationTime and serverAuthCode;
        // a null or non-account argument fails the instanceof test and returns false.
        return googleSignInAccount.toJson().toString().equals(toJson().toString());
    }

    @Override
    public int hashCode() {
        // Hashes the same JSON text that equals compares, which keeps the two consistent.
        return toJson().toString().hashCode();
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Field numbers 1 to 12 written here match the cases in GoogleSignInAccountCreator, so
        // changing a number on one side alone breaks reading.
        int headerPosition = TargetAppLoader.TargetAppPredicate.beginObjectHeader(out);
        TargetAppLoader.TargetAppPredicate.writeInt(out, 1, this.versionCode);
        TargetAppLoader.TargetAppPredicate.writeString(out, 2, this.id, false);
        TargetAppLoader.TargetAppPredicate.writeString(out, 3, this.tokenId, false);
        TargetAppLoader.TargetAppPredicate.writeString(out, 4, this.email, false);
        TargetAppLoader.TargetAppPredicate.writeString(out, 5, this.displayName, false);
        TargetAppLoader.TargetAppPredicate.writeParcelable(out, 6, this.photoUrl, flags, false);
        TargetAppLoader.TargetAppPredicate.writeString(out, 7, this.serverAuthCode, false);
        TargetAppLoader.TargetAppPredicate.writeLong(out, 8, this.expirationTime);
        TargetAppLoader.TargetAppPredicate.writeString(out, 9, this.obfuscatedIdentifier, false);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(out, 10, this.grantedScopes, false);
        TargetAppLoader.TargetAppPredicate.writeString(out, 11, this.givenName, false);
        TargetAppLoader.TargetAppPredicate.writeString(out, 12, this.familyName, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(out, headerPosition);
    }
}
