/*
 * Describes what a sign-in request asks for: a scope list, an optional account, three request
 * flags, a server client id, a hosted domain and extension entries. Instances come from the
 * Builder, from fromJson, or from GoogleSignInOptionsCreator reading a parcel that writeToParcel
 * wrote. Both constructors end in one that copies a type-keyed extension map into a list. equals
 * and hashCode ignore scope order, and equals returns false whenever either side has extensions.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.auth.api.signin.internal.HashAccumulator;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ReflectedParcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInOptions extends AbstractSafeParcelable implements Api.ApiOptions.HasOptions, Api.ApiOptions, ReflectedParcelable {
    /**
     * Static field initializers run in textual order, so PROFILE_SCOPE is set before the static
     * block below reads it.
     */
    public static final Scope PROFILE_SCOPE = new Scope("profile");
    public static final Scope OPENID_SCOPE;
    private static Scope SCOPE_GAMES;
    /**
     * Assigned inside the static block, after the builders there have run.
     */
    public static final Parcelable.Creator<GoogleSignInOptions> CREATOR;
    private int versionCode;
    private ArrayList<Scope> scopes;
    private Account account;
    private boolean idTokenRequested;
    private boolean serverAuthRequested;
    private boolean forceCodeForRefreshToken;
    private String serverClientId;
    private String hostedDomain;
    /**
     * Built from the values of a map keyed by type, so the list holds at most one entry per type.
     */
    private ArrayList<GoogleSignInOptionsExtensionParcelable> extensions;

    static {
        new Scope("email");
        OPENID_SCOPE = new Scope("openid");
        SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");
        // The default option sets are built here, but the results are not kept.
        Builder builder = new Builder();
        builder.scopes.add(OPENID_SCOPE);
        builder.scopes.add(PROFILE_SCOPE);
        builder.build();
        Builder gamesBuilder = new Builder();
        Scope[] extraScopes = new Scope[0];
        gamesBuilder.scopes.add(SCOPE_GAMES);
        gamesBuilder.scopes.addAll(Arrays.asList(extraScopes));
        gamesBuilder.build();
        CREATOR = new GoogleSignInOptionsCreator();
        new ScopeNameOrderComparator();
    }

    /**
     * Used by the parcel creator: the list, which may be null, is turned into a type-keyed map
     * before delegating.
     */
    GoogleSignInOptions(int versionCode,
                        ArrayList<Scope> scopes,
                        Account account,
                        boolean idTokenRequested,
                        boolean serverAuthRequested,
                        boolean forceCodeForRefreshToken,
                        String serverClientId,
                        String hostedDomain,
                        ArrayList<GoogleSignInOptionsExtensionParcelable> bundleList) {
        this(versionCode, scopes, account, idTokenRequested, serverAuthRequested, forceCodeForRefreshToken, serverClientId, hostedDomain,
             indexById(bundleList));
    }

    /**
     * The extensions map must be non-null, because its values are copied into a new list; scopes
     * and account are stored by reference.
     */
    GoogleSignInOptions(int versionCode,
                        ArrayList<Scope> scopes,
                        Account account,
                        boolean idTokenRequested,
                        boolean serverAuthRequested,
                        boolean forceCodeForRefreshToken,
                        String serverClientId,
                        String hostedDomain,
                        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions) {
        this.versionCode = versionCode;
        this.scopes = scopes;
        this.account = account;
        this.idTokenRequested = idTokenRequested;
        this.serverAuthRequested = serverAuthRequested;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        this.serverClientId = serverClientId;
        this.hostedDomain = hostedDomain;
        this.extensions = new ArrayList<>(extensions.values());
    }

    /**
     * Keys each extension by its type, and a later entry with the same type replaces an earlier
     * one: [A type 1, B type 1] gives {1: B}. A null list gives an empty map.
     */
    private static Map<Integer, GoogleSignInOptionsExtensionParcelable> indexById(List<GoogleSignInOptionsExtensionParcelable> bundleList) {
        HashMap hashMap = new HashMap();
        if (bundleList != null) {
            for (GoogleSignInOptionsExtensionParcelable extension : bundleList) {
                hashMap.put(extension.type, extension);
            }
        }
        return hashMap;
    }

    /**
     * Returns null for empty input. scopes and the three boolean flags are required and throw
     * JSONException when missing, while the other fields fall back to null.
     */
    public static GoogleSignInOptions fromJson(String jsonString) throws JSONException {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(jsonString);
        // The HashSet drops duplicate scopes and discards their JSON order.
        HashSet hashSet = new HashSet();
        JSONArray jsonArray = jsonObject.getJSONArray("scopes");
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            hashSet.add(new Scope(jsonArray.getString(i)));
        }

        String accountName = jsonObject.optString("accountName", null);
        // A non-empty accountName becomes an Account of type com.google; otherwise no account is
        // set.
        Account account = !TextUtils.isEmpty(accountName) ? new Account(accountName, "com.google") : null;
        // Extensions are not read from JSON: an empty map is passed and version 3 is fixed.
        return new GoogleSignInOptions(3, new ArrayList<Scope>(hashSet), account, jsonObject.getBoolean("idTokenRequested"),
                                       jsonObject.getBoolean("serverAuthRequested"), jsonObject.getBoolean("forceCodeForRefreshToken"),
                                       jsonObject.optString("serverClientId", null),
                                       jsonObject.optString("hostedDomain", null), new HashMap<Integer, GoogleSignInOptionsExtensionParcelable>());
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        try {
            if (obj == null) {
                return false;
            }

            GoogleSignInOptions options = (GoogleSignInOptions) obj;
            // If either side has extensions the result is false before any other field is checked.
            if (this.extensions.size() <= 0 && options.extensions.size() <= 0 && this.scopes.size() == options.getScopes().size() &&
                this.scopes.containsAll(options.getScopes()) &&
                (this.account == null ? options.account == null : this.account.equals(options.account))) {
                if ((TextUtils.isEmpty(this.serverClientId) ? TextUtils.isEmpty(options.serverClientId)
                                                            : this.serverClientId.equals(options.serverClientId)) &&
                    this.forceCodeForRefreshToken == options.forceCodeForRefreshToken &&
                    this.idTokenRequested == options.idTokenRequested &&
                    this.serverAuthRequested == options.serverAuthRequested) {
                    z = true;
                }
            }
            return z;
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Scope uris are sorted so list order does not change the hash, matching the
        // order-insensitive scope check in equals.
        ArrayList scopeUris = new ArrayList();
        ArrayList<Scope> scopeList = this.scopes;
        int size = scopeList.size();
        int i = 0;
        while (i < size) {
            Object obj = scopeList.get(i);
            i++;
            scopeUris.add(((Scope) obj).uri);
        }
        Collections.sort(scopeUris);
        // Folds in the sorted uris, account, serverClientId and the three flags in a fixed order;
        // reordering these calls changes every hash value.
        return new HashAccumulator().addObject(scopeUris).addObject(this.account).addObject(this.serverClientId).addBoolean(this.forceCodeForRefreshToken).addBoolean(
        this.idTokenRequested).addBoolean(this.serverAuthRequested).hash;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Field numbers 1 to 9 must match the cases in GoogleSignInOptionsCreator; scopes are
        // written from the copy that getScopes returns.
        int headerPosition = TargetAppLoader.TargetAppPredicate.beginObjectHeader(out);
        TargetAppLoader.TargetAppPredicate.writeInt(out, 1, this.versionCode);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(out, 2, getScopes(), false);
        TargetAppLoader.TargetAppPredicate.writeParcelable(out, 3, this.account, flags, false);
        TargetAppLoader.TargetAppPredicate.writeBoolean(out, 4, this.idTokenRequested);
        TargetAppLoader.TargetAppPredicate.writeBoolean(out, 5, this.serverAuthRequested);
        TargetAppLoader.TargetAppPredicate.writeBoolean(out, 6, this.forceCodeForRefreshToken);
        TargetAppLoader.TargetAppPredicate.writeString(out, 7, this.serverClientId, false);
        TargetAppLoader.TargetAppPredicate.writeString(out, 8, this.hostedDomain, false);
        TargetAppLoader.TargetAppPredicate.writeParcelableList(out, 9, this.extensions, false);
        TargetAppLoader.TargetAppPredicate.closeHeader(out, headerPosition);
    }

    /**
     * Returns a copy, so callers cannot change this instance's scope list.
     */
    public final ArrayList<Scope> getScopes() {
        return new ArrayList<>(this.scopes);
    }

    /**
     * Collects scopes in a set, so adding the same Scope twice keeps one. build copies them into a
     * new list, so later changes to the builder do not reach options already built.
     */
    public static final class Builder {
        public Set<Scope> scopes;
        private Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions;

        public Builder() {
            this.scopes = new HashSet();
            this.extensions = new HashMap();
        }

        public final GoogleSignInOptions build() {
            // Built options carry no account, all three flags false, and no server client id or
            // hosted domain.
            return new GoogleSignInOptions(3, new ArrayList<Scope>(this.scopes), null, false, false, false, null, null, this.extensions);
        }
    }
}
