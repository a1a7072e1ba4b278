/*
 * Binds the selectdir layout's list, OK button and search field to typed fields. `inflate` creates
 * the layout and passes its root to `bind`, which returns a binding only when all three children
 * are found and throws otherwise. The list is looked up by the framework's `android.R.id.list`
 * rather than an app-defined ID.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class SelectdirBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final Button okbutton;

  @NonNull
  public final EditText searchtextview;

  /**
   * Only reachable from `bind`, once all three views are known to exist.
   */
  private SelectdirBinding(@NonNull RelativeLayout rootView, @NonNull ListView list,
      @NonNull Button okbutton, @NonNull EditText searchtextview) {
    this.rootView = rootView;
    this.list = list;
    this.okbutton = okbutton;
    this.searchtextview = searchtextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectdirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectdirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching happens through `addView` when
    // requested, which requires a non-null parent.
    View root = inflater.inflate(R.layout.selectdir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectdirBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the error can report which ID was missing.
    int id;
    missingId: {
      // The list uses the platform ID, so a missing list is reported with the `android` package
      // prefix instead of the app's.
      id = android.R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.okbutton;
      Button okbutton = ViewBindings.findChildViewById(rootView, id);
      if (okbutton == null) {
        break missingId;
      }

      id = R.id.searchtextview;
      EditText searchtextview = ViewBindings.findChildViewById(rootView, id);
      if (searchtextview == null) {
        break missingId;
      }

      // The cast throws `ClassCastException` if the layout root is not a `RelativeLayout`.
      return new SelectdirBinding((RelativeLayout) rootView, list, okbutton, searchtextview);
    }
    // Reached only via `break`; it turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
