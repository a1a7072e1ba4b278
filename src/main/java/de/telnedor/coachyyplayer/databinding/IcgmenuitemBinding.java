/*
 * Binds the icgmenuitem layout: a RelativeLayout root with an ImageView and two TextViews. The
 * inflate methods build the tree and pass its root to bind. bind checks the three ids in order and
 * returns a binding only when all three are present; otherwise it throws, naming the first one not
 * found.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class IcgmenuitemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icglogoview;

  @NonNull
  public final TextView icgnewscircleview;

  @NonNull
  public final TextView icgtextview;

  /**
   * Private; bind supplies all three child views after checking that each one is non-null.
   */
  private IcgmenuitemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icglogoview,
      @NonNull TextView icgnewscircleview, @NonNull TextView icgtextview) {
    this.rootView = rootView;
    this.icglogoview = icglogoview;
    this.icgnewscircleview = icgnewscircleview;
    this.icgtextview = icgtextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IcgmenuitemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IcgmenuitemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams. Attachment is a separate step below, so that bind is
    // handed the item's root.
    View root = inflater.inflate(R.layout.icgmenuitem, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IcgmenuitemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Lookups run as icglogoview, icgnewscircleview, icgtextview. The first one that comes back
    // null is the one named in the exception.
    missingId: {
      id = R.id.icglogoview;
      // A view with this id that is not an ImageView fails with ClassCastException instead of
      // being reported as missing.
      ImageView icglogoview = ViewBindings.findChildViewById(rootView, id);
      if (icglogoview == null) {
        break missingId;
      }

      id = R.id.icgnewscircleview;
      TextView icgnewscircleview = ViewBindings.findChildViewById(rootView, id);
      if (icgnewscircleview == null) {
        break missingId;
      }

      id = R.id.icgtextview;
      TextView icgtextview = ViewBindings.findChildViewById(rootView, id);
      if (icgtextview == null) {
        break missingId;
      }

      // Needs the root to be a RelativeLayout; any other root class fails this cast.
      return new IcgmenuitemBinding((RelativeLayout) rootView, icglogoview, icgnewscircleview,
          icgtextview);
    }
    // The message holds the full resource name, e.g. "de.telnedor.coachyyplayer:id/icgtextview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
