/*
 * Shows one of three warm welcome screens. newInstance stores the index in the fragment arguments,
 * and onCreate reads it back to pick the matching layout and image view IDs. onViewCreated mirrors
 * that image horizontally when the layout direction is right-to-left.
 */
package com.google.android.apps.cyclops.onboarding;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.vr.cyclops.R;

public final class WarmWelcomePageFragment extends Fragment {
  /** Layouts for each screen. */
  private static int[] layoutIds = {R.layout.warm_welcome_01, R.layout.warm_welcome_02,
      R.layout.warm_welcome_03};
  /** View ID of the ImageView in each screen. */
  private static int[] imageIds = {R.id.warm_welcome_01_image, R.id.warm_welcome_02_image,
      R.id.warm_welcome_03_image};
  private int layoutId;
  private int imageId;

  /** Create a new {@link WarmWelcomePageFragment} from its ID. */
  public static WarmWelcomePageFragment newInstance(int id) {
    WarmWelcomePageFragment fragment = new WarmWelcomePageFragment();
    Bundle args = new Bundle();
    // The key must match the one read in onCreate; arguments are kept when the system recreates
    // the fragment, so the index survives.
    args.putInt("WarmWelcomeId", id);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int id = getArguments().getInt("WarmWelcomeId");
    // The index must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
    this.layoutId = layoutIds[id];
    this.imageId = imageIds[id];
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The view is not attached here, because the fragment manager adds the returned view to the
    // container itself.
    return inflater.inflate(this.layoutId, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Flip the images in each onboarding page if necessary (when layout is RTL)
    ImageView image = (ImageView) view.findViewById(this.imageId);
    if (image != null) {
      if (getActivity().getResources().getConfiguration().getLayoutDirection()
          == View.LAYOUT_DIRECTION_RTL) {
        // A scale of -1 mirrors the image around its vertical axis; the else branch sets 1 for
        // left-to-right.
        image.setScaleX(-1);
      } else {
        image.setScaleX(1);
      }
    }
  }
}
