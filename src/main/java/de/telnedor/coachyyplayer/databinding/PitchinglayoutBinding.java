package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

/**
 * Holds the views of R.layout.pitchinglayout. bind either fills every field or throws, so none is
 * ever null afterwards.
 */
public final class PitchinglayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar pitchingfactorseekbar;

  @NonNull
  public final TextView pitchingfactortextview;

  private PitchinglayoutBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar pitchingfactorseekbar, @NonNull TextView pitchingfactortextview) {
    this.rootView = rootView;
    this.pitchingfactorseekbar = pitchingfactorseekbar;
    this.pitchingfactortextview = pitchingfactortextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PitchinglayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PitchinglayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for its layout params and does not add the view. Adding
    // happens below, only when asked. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.pitchinglayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PitchinglayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that the exception names the first view that was not
      // found.
      id = R.id.pitchingfactorseekbar;
      SeekBar pitchingfactorseekbar = ViewBindings.findChildViewById(rootView, id);
      if (pitchingfactorseekbar == null) {
        break missingId;
      }

      id = R.id.pitchingfactortextview;
      TextView pitchingfactortextview = ViewBindings.findChildViewById(rootView, id);
      if (pitchingfactortextview == null) {
        break missingId;
      }

      return new PitchinglayoutBinding((LinearLayout) rootView, pitchingfactorseekbar,
          pitchingfactortextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
