package com.google.android.gms.common.api;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.apps.cyclops.share.TargetAppLoader;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.ApiKey;
import com.google.android.gms.internal.ApiRegistration;
import com.google.android.gms.internal.ClientCallbacks;
import com.google.android.gms.internal.GoogleApiCall;
import com.google.android.gms.internal.GoogleApiClientWrapper;
import com.google.android.gms.internal.ListenerHost;
import com.google.android.gms.internal.Marker;
import com.google.android.gms.internal.RegisteredApiCall;
import com.google.android.gms.internal.SignInCoordinator;

/** Base class for accessing Google services. **/
public class GoogleApi<O extends Api.ApiOptions> {
  public final Api<O> api;
  public final GoogleApiClient client;
  public final Looper looper;
  public final int mId;
  public final ListenerHost manager;
  public final ApiKey<O> clientKey;
  private Account account;
  private Context mContext;
  private O options;

  private GoogleApi(Context context, Api<O> api, O options, GoogleApi.Settings settings) {
    TargetAppLoader.TargetAppPredicate.requireNonNullMessage(context, "Null context is not permitted.");
    TargetAppLoader.TargetAppPredicate.requireNonNullMessage(api, "Api must not be null.");
    TargetAppLoader.TargetAppPredicate.requireNonNullMessage(settings, "Settings must not be null; use Settings.DEFAULT_SETTINGS instead.");
    this.mContext = context.getApplicationContext();
    this.api = api;
    this.options = options;
    this.looper = settings.looper;
    this.clientKey = new ApiKey<>(this.api, this.options);
    this.client = new GoogleApiClientWrapper<>(this);
    this.manager = ListenerHost.getInstance(this.mContext);
    int id = this.manager.nextId.getAndIncrement();
    this.mId = id;
    Marker statusExceptionMapper = settings.statusExceptionMapper;
    this.account = settings.account;
    this.manager.register(this);
  }

  @Deprecated
  public GoogleApi(Context context, Api<O> api, O options, Marker statusExceptionMapper) {
    this(context, api, null, buildSettings(statusExceptionMapper));
  }

  /** Builds settings that carry the given status exception mapper. **/
  private static GoogleApi.Settings buildSettings(Marker statusExceptionMapper) {
    SettingsBuilder builder = new SettingsBuilder();
    TargetAppLoader.TargetAppPredicate.requireNonNullMessage(statusExceptionMapper, "StatusExceptionMapper must not be null.");
    builder.statusMapper = statusExceptionMapper;
    return builder.build();
  }

  public Api.ApiClient createClient(Looper looper2, ClientCallbacks<O> callbacks) {
    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this.mContext);
    builder.account = account;
    ClientSettings clientSettings = builder.buildClientSettings();
    return this.api.getClientBuilder().buildClient(this.mContext, looper2, clientSettings, this.options, callbacks, callbacks);
  }

  public final <A extends Api.Client, T extends GoogleApiCall<? extends Result, A>> T enqueue(int i, T call) {
    call.markUiWaitable();
    ListenerHost listenerHost = this.manager;
    RegisteredApiCall registeredApiCall = new RegisteredApiCall(i, call);
    ApiRegistration apiRegistration = new ApiRegistration(registeredApiCall, listenerHost.generation.get(), this);
    listenerHost.mHandler.sendMessage(listenerHost.mHandler.obtainMessage(4, apiRegistration));
    return call;
  }

  public SignInCoordinator createClientManager(Context context, Handler handler) {
    return new SignInCoordinator(context, handler);
  }

  /** Optional Settings for accessing Google Services. **/
  public final static class Settings {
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
