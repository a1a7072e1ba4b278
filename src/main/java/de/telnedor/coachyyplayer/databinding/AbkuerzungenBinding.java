/*
 * View binding for the abkuerzungen layout. inflate builds the view tree, and bind checks that its
 * single required TextView exists under a LinearLayout root, then returns a holder with typed
 * references to both.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class AbkuerzungenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView abkuerzungentextview;

  private AbkuerzungenBinding(@NonNull LinearLayout rootView,
      @NonNull TextView abkuerzungentextview) {
    this.rootView = rootView;
    this.abkuerzungentextview = abkuerzungentextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AbkuerzungenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AbkuerzungenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and then added by hand, so bind always receives the layout's own
    // root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.abkuerzungen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AbkuerzungenBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left early as soon as a lookup fails. id then holds the failing id,
    // which is turned into its resource name for the exception message.
    missingId: {
      id = R.id.abkuerzungentextview;
      TextView abkuerzungentextview = ViewBindings.findChildViewById(rootView, id);
      if (abkuerzungentextview == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new AbkuerzungenBinding((LinearLayout) rootView, abkuerzungentextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
