/*
 * Binds R.layout.musikanalyseergebnis, whose LinearLayout root is exposed twice: by getRoot and by
 * the field musikanalyseergebnisrootview, which refer to the same object. Either inflate overload
 * builds the layout and calls bind. bind resolves three TextViews below the root and constructs
 * the binding, or throws naming the first missing id.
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

public final class MusikanalyseergebnisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView. bind takes it from the cast root rather than from an id lookup.
   */
  @NonNull
  public final LinearLayout musikanalyseergebnisrootview;

  @NonNull
  public final TextView musikanalyseergebnistextview;

  @NonNull
  public final TextView musikanalysenexttrack;

  @NonNull
  public final TextView musikanalysetryagain;

  private MusikanalyseergebnisBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout musikanalyseergebnisrootview,
      @NonNull TextView musikanalyseergebnistextview, @NonNull TextView musikanalysenexttrack,
      @NonNull TextView musikanalysetryagain) {
    this.rootView = rootView;
    this.musikanalyseergebnisrootview = musikanalyseergebnisrootview;
    this.musikanalyseergebnistextview = musikanalyseergebnistextview;
    this.musikanalysenexttrack = musikanalysenexttrack;
    this.musikanalysetryagain = musikanalysetryagain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MusikanalyseergebnisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null because it receives addView. The inflater
   * itself never attaches the root, so the returned view is always the layout root.
   */
  @NonNull
  public static MusikanalyseergebnisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.musikanalyseergebnis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is cast to LinearLayout before any lookup, so a root of another type fails with
   * ClassCastException before a missing child could be reported.
   */
  @NonNull
  public static MusikanalyseergebnisBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    LinearLayout musikanalyseergebnisrootview = (LinearLayout) rootView;

    // Declared outside the labeled block so the code after it can still read the id whose lookup
    // failed.
    int id;
    missingId: {
      id = R.id.musikanalyseergebnistextview;
      TextView musikanalyseergebnistextview = ViewBindings.findChildViewById(rootView, id);
      if (musikanalyseergebnistextview == null) {
        break missingId;
      }

      id = R.id.musikanalysenexttrack;
      TextView musikanalysenexttrack = ViewBindings.findChildViewById(rootView, id);
      if (musikanalysenexttrack == null) {
        break missingId;
      }

      id = R.id.musikanalysetryagain;
      TextView musikanalysetryagain = ViewBindings.findChildViewById(rootView, id);
      if (musikanalysetryagain == null) {
        break missingId;
      }

      return new MusikanalyseergebnisBinding((LinearLayout) rootView, musikanalyseergebnisrootview,
          musikanalyseergebnistextview, musikanalysenexttrack, musikanalysetryagain);
    }
    // Worked case: if only musikanalysetryagain is absent, the first two lookups succeed and id
    // stays R.id.musikanalysetryagain. Its package:id/musikanalysetryagain name then ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
