// Stand-in for Play services' People API entry point: the API the app adds to its client (with
// the first-party options naming the calling app), the Graph calls, and the base of the People
// calls that run against the connected people client (iy).
package com.google.android.gms.people;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.iy;
import com.google.android.gms.internal.ni;
import com.google.android.gms.internal.zzazv;

public final class People {
  /** Key of the people client among a GoogleApiClient's clients. */
  public static final Api.zzc<iy> CLIENT_KEY = new Api.zzc<iy>((byte) 0);
  /** The People API for first-party apps; zzf builds its client from the options. */
  public static final Api<PeopleOptions1p> API_1P = new Api<PeopleOptions1p>("People.API_1P", new zzf(), CLIENT_KEY);
  public static final Graph GraphApi = new Graph();

  private People() {
  }

  /** Options of API_1P: the id of the calling app, which zzf hands to the people client. */
  public static final class PeopleOptions1p implements Api.ApiOptions.HasOptions {
    public final int zzcaT;

    private PeopleOptions1p(PeopleOptions1p.Builder builder) {
      this.zzcaT = builder.mClientApplicationId;
    }

    public static final class Builder {
      private int mClientApplicationId;

      public final PeopleOptions1p.Builder setClientApplicationId(int clientApplicationId) {
        this.mClientApplicationId = clientApplicationId;
        return this;
      }

      public final PeopleOptions1p build() {
        return new PeopleOptions1p(this);
      }
    }
  }

  /**
   * A People call on API_1P. Calls that bring their own failure result (ls) override zza(Status);
   * the image loads (ne, nf, built with the byte constructor) fail with the empty image result ni.
   */
  public abstract static class zza extends zzazv {
    public zza(GoogleApiClient client) {
      super(API_1P, client);
    }

    public zza(GoogleApiClient client, byte imageCall) {
      this(client);
    }

    @Override
    public Result zza(Status status) {
      return new ni(status);
    }
  }
}
