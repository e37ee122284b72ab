package com.google.android.apps.cyclops.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.vr.cyclops.R;

/** Shows the zero state once loading has finished. */
public class GalleryLoader$GalleryLoaderListener {
  public final TextView zeroStateHeader;
  public final ImageView zeroStateImage;
  public final TextView zeroStateText;
  public boolean visible;

  public GalleryLoader$GalleryLoaderListener(View view, int zeroStateIconId, int zeroStateMsgId) {
    // Starts hidden; the views sit under the list and are revealed after the first load.
    visible = false;
    // Finds the zero state UI elements.
    this.zeroStateHeader = (TextView) view.findViewById(R.id.zero_state_header);
    this.zeroStateImage = (ImageView) view.findViewById(R.id.zero_state_image);
    // Every view looked up here must exist in the page layout, or setting its content throws.
    zeroStateImage.setImageResource(zeroStateIconId);
    this.zeroStateText = (TextView) view.findViewById(R.id.zero_state_text);
    zeroStateText.setText(zeroStateMsgId);
    // Hides zero state until loading has finished.
    zeroStateHeader.setAlpha(0.f);
    zeroStateImage.setAlpha(0.f);
    zeroStateText.setAlpha(0.f);
  }

  /** Fades in the zero state the first time loading finishes. */
  public void onLoadFinished() {
    // The fade runs once; later reloads leave the zero state as it is.
    if (visible) {
      return; // Skip if currently visible.
    }
    visible = true;

    zeroStateHeader.animate().alpha(1.f).start();
    zeroStateImage.animate().alpha(1.f).start();
    zeroStateText.animate().alpha(1.f).start();
  }
}
