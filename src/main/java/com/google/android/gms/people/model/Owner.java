/*
 * A freezable read-only view of an owner's account details; isDasherAccount returns an int, not a
 * boolean.
 */
package com.google.android.gms.people.model;

import com.google.android.gms.common.data.Freezable;

public interface Owner extends Freezable<Owner> {
  String getAvatarUrl();
  String getAccountName();
  String getDisplayName();
  String getCoverPhotoUrl();
  int isDasherAccount();
  String getDasherDomain();
  String getPlusPageId();
}
