/*
 * Binds the kaufen layout, a LinearLayout root holding one Button. The inflate methods create the
 * tree and hand its root to bind. bind finds the button by id and either returns the binding or
 * throws, naming that id.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class KaufenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the button is exposed; click handling is set by the code that uses the binding.
   */
  @NonNull
  public final Button jetztkaufenbtn;

  private KaufenBinding(@NonNull LinearLayout rootView, @NonNull Button jetztkaufenbtn) {
    this.rootView = rootView;
    this.jetztkaufenbtn = jetztkaufenbtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KaufenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KaufenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root. The optional attach on the next step
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.kaufen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KaufenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // With a single lookup, a break always reports jetztkaufenbtn.
    missingId: {
      id = R.id.jetztkaufenbtn;
      // If the view with this id is not a Button, the assignment throws ClassCastException rather
      // than taking the missing-view path.
      Button jetztkaufenbtn = ViewBindings.findChildViewById(rootView, id);
      if (jetztkaufenbtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new KaufenBinding((LinearLayout) rootView, jetztkaufenbtn);
    }
    // The message names the id, e.g. "de.telnedor.coachyyplayer:id/jetztkaufenbtn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
