/*
 * Binds the spotifytest layout, a `LinearLayout` root with one button and one list, to typed
 * fields. `inflate` builds the layout and hands the root to `bind`, which looks up both children
 * and throws naming the first one missing.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class SpotifytestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn;

  @NonNull
  public final ListView listview;

  private SpotifytestBinding(@NonNull LinearLayout rootView, @NonNull Button btn,
      @NonNull ListView listview) {
    this.rootView = rootView;
    this.btn = btn;
    this.listview = listview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpotifytestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpotifytestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; `addView` attaches when requested, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.spotifytest, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpotifytestBinding bind(@NonNull View rootView) {
    // Keeps the ID of the current lookup, so the error names the view that was not found.
    int id;
    missingId: {
      // The button is checked first, so if both views are missing the message names `btn`.
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // A root that is not a `LinearLayout` throws `ClassCastException` here.
      return new SpotifytestBinding((LinearLayout) rootView, btn, listview);
    }
    // Reached only after a failed lookup; it reports the full resource name of that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
