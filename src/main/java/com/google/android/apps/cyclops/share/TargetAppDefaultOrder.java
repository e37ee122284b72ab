/*
 * Holds a package-to-rank map that starts empty, and nests the gRPC interceptor used for sharing
 * calls, which wraps each new call together with its token holder.
 */
package com.google.android.apps.cyclops.share;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.MethodDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Default rank of share targets by package name, 1 first; TargetAppPriorityTransform ranks an
 * unlisted package 4. No table is given yet, so every app ranks 4.
 */
final class TargetAppDefaultOrder {
  /**
   * Public and mutable; entries put here override the default rank.
   */
  public final Map<String, Integer> mapping = new HashMap<>();

  /**
   * Sends each call through SharingServiceFactoryImpl.AuthorizingClientCall, which adds the bearer
   * token when there is one and the API key otherwise.
   */
  static final class SpecificOrderInterceptor implements ClientInterceptor {
    /** The auth token; null or empty when none could be had. */
    public final String token;

    SpecificOrderInterceptor(String token) {
      this.token = token;
    }

    @Override
    public <ReqT, RespT> ClientCall<ReqT, RespT> interceptCall(
        MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next) {
      // The wrapped call is created from the next channel first; the wrapper gets this interceptor
      // so it can read the token.
      return new SharingServiceFactoryImpl.AuthorizingClientCall<>(
          this, next.newCall(method, callOptions));
    }
  }
}
