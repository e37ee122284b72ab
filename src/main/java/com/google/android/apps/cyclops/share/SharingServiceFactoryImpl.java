/*
 * Builds the client side of the share service. It makes a blocking gRPC stub whose channel goes to
 * the public share host on port 443, or, when the shareServer preference is set, to that host:port
 * target in plaintext. It also makes an okhttp interceptor for plain HTTP requests. Both paths
 * fetch a Drive-scoped OAuth token for the account through getAuthToken once, when they are built,
 * and reuse it afterwards. AuthorizingClientCall reads the token held by a
 * TargetAppDefaultOrder.SpecificOrderInterceptor and sends it as a bearer token, or sends the key
 * from getKey when there is none.
 */
package com.google.android.apps.cyclops.share;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.android.apps.cyclops.common.Log;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.cyclops.v1.nano.ShareServiceGrpc;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ClientInterceptors;
import io.grpc.ForwardingClientCall;
import io.grpc.ManagedChannelBuilder;
import io.grpc.ManagedChannelProvider;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Concrete implementation of SharingServiceFactory.
 */
public final class SharingServiceFactoryImpl implements SharingServiceFactory {
  private static Log.Tag TAG = new Log.Tag("SharingServiceFactoryImpl");

  // Placeholder for the API key, each character stored XOR-ed with '"'.
  private static int[] BANANA = {};

  /**
   * Header keys for gRPC metadata; the ASCII marshaller means their values must be ASCII strings.
   */
  public static final Metadata.Key<String> AUTHORIZATION =
      Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER);

  public static final Metadata.Key<String> X_GOOG_API_KEY =
      Metadata.Key.of("X-Goog-Api-Key", Metadata.ASCII_STRING_MARSHALLER);

  /**
   * Setting ("host:port", in the default SharedPreferences) that points the client at another share
   * server, such as the local stand-in, which speaks plaintext gRPC. Unset, the host below is used.
   */
  public static final String SHARE_SERVER = "shareServer";

  @Override
  public SharingService createSharingServiceStub(
      Context context,
      String accountName) throws IOException {
    // Fail with a clear message if no channel provider is available.
    if (ManagedChannelProvider.provider() == null) {
      // ManagedChannelBuilder needs a registered transport, so a missing one becomes this explicit
      // error. It is unchecked, so it escapes despite the IOException signature.
      throw new ManagedChannelProvider.ProviderNotFoundException(
          "No functional channel service provider found. "
              + "Try adding a dependency on the grpc-okhttp or grpc-netty artifact");
    }

    // TextUtils.isEmpty treats a null and an empty setting alike, and both select the public host.
    String shareServer =
        PreferenceManager.getDefaultSharedPreferences(context).getString(SHARE_SERVER, null);
    Channel channel = TextUtils.isEmpty(shareServer)
        ? ManagedChannelBuilder
            .forAddress("cyclopssharing-pa.googleapis.com", 443)
            .build()
        : ManagedChannelBuilder.forTarget(shareServer).usePlaintext().build();
    // The authority is always the public host, even when the channel points at a configured
    // server, so every call carries the same authority.
    List<ClientInterceptor> interceptors = new ArrayList<>();
    interceptors.add(
        authorityInterceptor(
            "cyclopssharing-pa.googleapis.com"));
    // The token is fetched here on the calling thread, and GoogleAuthUtil.getToken blocks while it
    // does so. A failed fetch passes null.
    interceptors.add(
        new TargetAppDefaultOrder.SpecificOrderInterceptor(getAuthToken(context, accountName)));

    // Every call on this stub goes through both interceptors before it reaches the channel.
    ShareServiceGrpc.ShareServiceBlockingStub target =
        ShareServiceGrpc.newBlockingStub(ClientInterceptors.intercept(channel, interceptors));
    return new SharingService(target);
  }

  @Override
  public Interceptor getOkHttpInterceptor(Context context, String accountName) {
    // Fetched once on the caller's thread and reused by every request this interceptor handles.
    final String token = getAuthToken(context, accountName);
    return new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With no token the request goes out unchanged; header() replaces any Authorization header
        // already present.
        if (!TextUtils.isEmpty(token)) {
          request = request.newBuilder().header("Authorization", "Bearer " + token).build();
        }
        return chain.proceed(request);
      }
    };
  }

  /**
   * Returns null when accountName is null or empty, or when fetching fails. Any exception is
   * logged and swallowed, so callers only ever see a null token.
   */
  private static String getAuthToken(Context context, String accountName) {
    String token = null;
    if (!TextUtils.isEmpty(accountName)) {
      try {
        token = GoogleAuthUtil.getToken(
            context, accountName, "oauth2:https://www.googleapis.com/auth/drive");
      } catch (Exception e) {
        Log.e(TAG, "Error getting auth token: " + e);
      }
    }
    return token;
  }

  /**
   * Builds the key by XOR-ing each BANANA entry with the '"' character and appending the result as
   * a char.
   */
  static String getKey() {
    StringBuilder builder = new StringBuilder();
    for (int i : BANANA) {
      builder.append((char) ((int) i ^ '"'));
    }

    return builder.toString();
  }

  /**
   * Returns an interceptor that sends every call with the given authority, whatever address the
   * channel connects to.
   */
  static ClientInterceptor authorityInterceptor(final String authority) {
    return new ClientInterceptor() {
      @Override
      public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
          MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next) {
        // withAuthority overrides only the authority for the call; the method and the other
        // options pass through unchanged.
        return next.newCall(method, callOptions.withAuthority(authority));
      }
    };
  }

  /**
   * Custom ClientCall that attaches credentials to the grpc call.
   */
  static final class AuthorizingClientCall<ReqT, RespT>
      extends ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT> {
    /**
     * Holds the interceptor rather than a copy of the token, so start reads interceptor.token when
     * the call begins.
     */
    private TargetAppDefaultOrder.SpecificOrderInterceptor interceptor;

    @Override
    public void start(ClientCall.Listener<RespT> responseListener, Metadata headers) {
      // A null or empty token switches to the API-key header, so exactly one of the two
      // credentials is added.
      if (!TextUtils.isEmpty(interceptor.token)) {
        headers.put(
            AUTHORIZATION,
            "Bearer " + interceptor.token);
      } else {
        headers.put(X_GOOG_API_KEY, getKey());
      }

      // Headers must be added before delegating, because the delegate sends them when it starts.
      super.start(responseListener, headers);
    }

    AuthorizingClientCall(
        TargetAppDefaultOrder.SpecificOrderInterceptor interceptor,
        ClientCall<ReqT, RespT> delegate) {
      super(delegate);
      this.interceptor = interceptor;
    }
  }
}
