package com.google.android.apps.cyclops.share;

import android.content.Context;

import com.squareup.okhttp.Interceptor;

import java.io.IOException;

/**
 * Interface for a class that creates SharingServices and provides okhttp Interceptors for
 * authentication.
 */
public interface SharingServiceFactory {

  /**
   * Returns a new remote stub for the SharingService.
   */
  SharingService createSharingServiceStub(Context context, String accountName) throws IOException;

  /*
   * Returns an okhttp Interceptor that adds an auth token.
   */
  Interceptor getOkHttpInterceptor(Context context, String accountName);
}
