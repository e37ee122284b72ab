/*
 * Represents one API: the constructor validates its inputs, derives a client key from the api and
 * options, takes an id from the shared zzbby manager and registers itself there. Calls go through
 * enqueue, which wraps them and posts them to the manager's handler. createClient builds the
 * underlying client from the stored context, options and account.
 */
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.zzq;
import com.google.android.gms.internal.GoogleApiClientWrapper;
import com.google.android.gms.internal.Marker;
import com.google.android.gms.internal.zzazl;
import com.google.android.gms.internal.zzazq;
import com.google.android.gms.internal.zzazv;
import com.google.android.gms.internal.zzbby;
import com.google.android.gms.internal.zzbca;
import com.google.android.gms.internal.zzbdf;
import com.google.android.gms.internal.zzbdm;

/** Base class for accessing Google services. **/
public class GoogleApi<O extends Api.ApiOptions> {
  public final Api<O> api;
  public final GoogleApiClient client;
  public final Looper looper;
  public final int mId;
  public final zzbby manager;
  public final zzazq<O> clientKey;
  private Account account;
  private Context mContext;
  private O options;

  private GoogleApi(Context context, Api<O> api, O options, GoogleApi.Settings settings) {
    TargetAppLoader.TargetAppPredicate.requireNonNullMessage(context, "Null context is not permitted.");
    TargetAppLoader.TargetAppPredicate.requireNonNullMessage(api, "Api must not be null.");
    TargetAppLoader.TargetAppPredicate.requireNonNullMessage(settings, "Settings must not be null; use Settings.DEFAULT_SETTINGS instead.");
    // Only the application context is kept, not the caller's context.
    this.mContext = context.getApplicationContext();
    this.api = api;
    this.options = options;
    this.looper = settings.looper;
    this.clientKey = new zzazq<>(this.api, this.options);
    this.client = new GoogleApiClientWrapper<>(this);
    this.manager = zzbby.getInstance(this.mContext);
    int id = this.manager.nextId.getAndIncrement();
    this.mId = id;
    Marker statusExceptionMapper = settings.statusExceptionMapper;
    this.account = settings.account;
    // Registration runs last, once every field, including the id and client key, has been set.
    this.manager.register(this);
  }

  @Deprecated
  public GoogleApi(Context context, Api<O> api, O options, Marker statusExceptionMapper) {
    // Goes through buildSettings, so the account is null and the looper is chosen by
    // SettingsBuilder.
    this(context, api, options, buildSettings(statusExceptionMapper));
  }

  /** Builds settings that carry the given status exception mapper. **/
  private static GoogleApi.Settings buildSettings(Marker statusExceptionMapper) {
    SettingsBuilder builder = new SettingsBuilder();
    // The check has to happen here, because build would otherwise replace a null mapper with a new
    // Marker without complaint.
    TargetAppLoader.TargetAppPredicate.requireNonNullMessage(statusExceptionMapper, "StatusExceptionMapper must not be null.");
    builder.statusMapper = statusExceptionMapper;
    return builder.build();
  }

  public Api.zze createClient(Looper looper2, zzbca<O> callbacks) {
    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this.mContext);
    builder.account = account;
    zzq clientSettings = builder.buildClientSettings();
    // The same callbacks object is passed for both callback parameters of the client builder.
    return this.api.getClientBuilder().zza(this.mContext, looper2, clientSettings, this.options, callbacks, callbacks);
  }

  public final <A extends Api.zzb, T extends zzazv<? extends Result, A>> T enqueue(int i, T call) {
    call.zzrf();
    zzbby listenerHost = this.manager;
    zzazl registeredApiCall = new zzazl(i, call);
    // The registration records the manager's current generation value alongside the wrapped call
    // and this GoogleApi.
    zzbdf apiRegistration = new zzbdf(registeredApiCall, listenerHost.generation.get(), this);
    // Posting message code 4 hands the work to the manager's handler, so it runs on that handler's
    // looper thread rather than the caller's; the same call object is returned for the caller to
    // track.
    listenerHost.mHandler.sendMessage(listenerHost.mHandler.obtainMessage(4, apiRegistration));
    return call;
  }

  public zzbdm createClientManager(Context context, Handler handler) {
    return new zzbdm(context, handler);
  }

  /** Optional Settings for accessing Google Services. **/
  public final static class Settings {
    /**
     * Mapper, account and looper are fixed when built; SettingsBuilder always leaves the account
     * null.
     */
    public final Marker statusExceptionMapper;
    public final Account account;
    public final Looper looper;

    static {
      new SettingsBuilder().build();
    }

    Settings(Marker statusExceptionMapper, Account account, Looper looper) {
      this.statusExceptionMapper = statusExceptionMapper;
      this.account = account;
      this.looper = looper;
    }
  }
}
