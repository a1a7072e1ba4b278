/*
 * Binds one cell of the selecttplistcell layout, with its name text, username text and
 * private-circle image, to typed fields. `inflate` builds the layout and passes the root to
 * `bind`. `bind` checks the three children in order and throws on the first one missing, so a
 * returned binding always has all three views.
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

public final class SelecttplistcellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by `R.id.name` among the root's descendants and guaranteed non-null after `bind`.
   */
  @NonNull
  public final TextView name;

  @NonNull
  public final ImageView privatecircle;

  @NonNull
  public final TextView username;

  /**
   * Private; `bind` is the only caller, after all three lookups succeed.
   */
  private SelecttplistcellBinding(@NonNull RelativeLayout rootView, @NonNull TextView name,
      @NonNull ImageView privatecircle, @NonNull TextView username) {
    this.rootView = rootView;
    this.name = name;
    this.privatecircle = privatecircle;
    this.username = username;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelecttplistcellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelecttplistcellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets it supply layout params for the cell root
    // without adding it; `addView` below does the attaching only when asked.
    View root = inflater.inflate(R.layout.selecttplistcell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelecttplistcellBinding bind(@NonNull View rootView) {
    // Set before each lookup so that a `break` leaves the failing ID behind for the message.
    int id;
    missingId: {
      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.privatecircle;
      ImageView privatecircle = ViewBindings.findChildViewById(rootView, id);
      if (privatecircle == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Casting requires the cell's root to be a `RelativeLayout`; any other root type throws
      // `ClassCastException` here.
      return new SelecttplistcellBinding((RelativeLayout) rootView, name, privatecircle, username);
    }
    // Builds a readable message from the resource name of the ID whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
