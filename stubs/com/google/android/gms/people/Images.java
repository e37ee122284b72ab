// Stand-in for Play services' Images API of People: the result of loading an owner image, which
// the people client hands back as an open file descriptor with the image size.
package com.google.android.gms.people;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Result;

public interface Images {
  /** A loaded image; release it to close the descriptor. */
  interface LoadImageResult extends Result, Releasable {
    ParcelFileDescriptor getParcelFileDescriptor();

    int getWidth();

    int getHeight();
  }
}
