package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.telnedor.coachyyplayer.R;

/**
 * The layout's root is the only bound view, a TextView, so bind does no child lookups and cannot
 * fail for a missing id.
 */
public final class PoweruserbuttonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private PoweruserbuttonBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PoweruserbuttonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoweruserbuttonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.poweruserbutton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoweruserbuttonBinding bind(@NonNull View rootView) {
    // This is the only null check, because no lookup dereferences rootView before the cast. A root
    // that is not a TextView throws ClassCastException on the next line.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PoweruserbuttonBinding((TextView) rootView);
  }
}
