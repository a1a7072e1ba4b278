/*
 * Binds R.layout.musikanalysetitelwahl, whose ScrollView root is exposed by getRoot and by the
 * field musikanalysetitalwahlrootview, which refer to the same object. Either inflate overload
 * calls bind. bind resolves one TextView and one LinearLayout below the root and builds the
 * binding, or throws naming the first missing id.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class MusikanalysetitelwahlBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView icgtiteltextview;

  /**
   * Holds the root itself, taken by a cast in bind, not by an id lookup.
   */
  @NonNull
  public final ScrollView musikanalysetitalwahlrootview;

  @NonNull
  public final LinearLayout musikanalysetrackslayout;

  private MusikanalysetitelwahlBinding(@NonNull ScrollView rootView,
      @NonNull TextView icgtiteltextview, @NonNull ScrollView musikanalysetitalwahlrootview,
      @NonNull LinearLayout musikanalysetrackslayout) {
    this.rootView = rootView;
    this.icgtiteltextview = icgtiteltextview;
    this.musikanalysetitalwahlrootview = musikanalysetitalwahlrootview;
    this.musikanalysetrackslayout = musikanalysetrackslayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MusikanalysetitelwahlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MusikanalysetitelwahlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the result is the ScrollView root rather than parent. Attaching,
    // when requested, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.musikanalysetitelwahl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MusikanalysetitelwahlBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.icgtiteltextview;
      TextView icgtiteltextview = ViewBindings.findChildViewById(rootView, id);
      if (icgtiteltextview == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A missing icgtiteltextview is reported even when
      // the root type is wrong. A non-ScrollView root that does contain that child fails here with
      // ClassCastException before musikanalysetrackslayout is checked.
      ScrollView musikanalysetitalwahlrootview = (ScrollView) rootView;

      id = R.id.musikanalysetrackslayout;
      LinearLayout musikanalysetrackslayout = ViewBindings.findChildViewById(rootView, id);
      if (musikanalysetrackslayout == null) {
        break missingId;
      }

      return new MusikanalysetitelwahlBinding((ScrollView) rootView, icgtiteltextview,
          musikanalysetitalwahlrootview, musikanalysetrackslayout);
    }
    // Worked case: if only musikanalysetrackslayout is absent, id was last set to
    // R.id.musikanalysetrackslayout, so that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
