/*
 * Binds the pdftplayout, a RelativeLayout root with eight required children, and exposes them as
 * final fields. These are three TextViews, three views of unspecified class, a RelativeLayout and
 * a LinearLayout. inflate builds the tree and passes its root to bind. bind resolves every child
 * by id and calls the private constructor only after all eight are found.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class PdftplayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as a plain View, so any view class under this id is accepted. The same holds for
   * pdfersteseite2 and pdfersteseite4.
   */
  @NonNull
  public final View pdfbottomplaceholder;

  /**
   * The container is typed as RelativeLayout, while the numbered fields after it alternate between
   * TextView and plain View.
   */
  @NonNull
  public final RelativeLayout pdfersteseite;

  @NonNull
  public final TextView pdfersteseite1;

  @NonNull
  public final View pdfersteseite2;

  @NonNull
  public final TextView pdfersteseite3;

  @NonNull
  public final View pdfersteseite4;

  @NonNull
  public final LinearLayout pdflayout;

  @NonNull
  public final TextView pdfseitenzahl;

  private PdftplayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull View pdfbottomplaceholder, @NonNull RelativeLayout pdfersteseite,
      @NonNull TextView pdfersteseite1, @NonNull View pdfersteseite2,
      @NonNull TextView pdfersteseite3, @NonNull View pdfersteseite4,
      @NonNull LinearLayout pdflayout, @NonNull TextView pdfseitenzahl) {
    this.rootView = rootView;
    this.pdfbottomplaceholder = pdfbottomplaceholder;
    this.pdfersteseite = pdfersteseite;
    this.pdfersteseite1 = pdfersteseite1;
    this.pdfersteseite2 = pdfersteseite2;
    this.pdfersteseite3 = pdfersteseite3;
    this.pdfersteseite4 = pdfersteseite4;
    this.pdflayout = pdflayout;
    this.pdfseitenzahl = pdfseitenzahl;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdftplayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root stays detached and has no layout params derived from its
    // layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdftplayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent lets the inflater derive layout params for the root. addView runs only when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.pdftplayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdftplayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The lookups run in alphabetical order of the ids, with pdfersteseite before its numbered
      // ids. If both pdflayout and pdfseitenzahl are absent, only pdflayout is reported.
      id = R.id.pdfbottomplaceholder;
      View pdfbottomplaceholder = ViewBindings.findChildViewById(rootView, id);
      if (pdfbottomplaceholder == null) {
        break missingId;
      }

      id = R.id.pdfersteseite;
      RelativeLayout pdfersteseite = ViewBindings.findChildViewById(rootView, id);
      if (pdfersteseite == null) {
        break missingId;
      }

      id = R.id.pdfersteseite1;
      TextView pdfersteseite1 = ViewBindings.findChildViewById(rootView, id);
      if (pdfersteseite1 == null) {
        break missingId;
      }

      id = R.id.pdfersteseite2;
      View pdfersteseite2 = ViewBindings.findChildViewById(rootView, id);
      if (pdfersteseite2 == null) {
        break missingId;
      }

      id = R.id.pdfersteseite3;
      TextView pdfersteseite3 = ViewBindings.findChildViewById(rootView, id);
      if (pdfersteseite3 == null) {
        break missingId;
      }

      id = R.id.pdfersteseite4;
      View pdfersteseite4 = ViewBindings.findChildViewById(rootView, id);
      if (pdfersteseite4 == null) {
        break missingId;
      }

      id = R.id.pdflayout;
      // Typed as LinearLayout, so a different container class under this id throws
      // ClassCastException at this assignment.
      LinearLayout pdflayout = ViewBindings.findChildViewById(rootView, id);
      if (pdflayout == null) {
        break missingId;
      }

      id = R.id.pdfseitenzahl;
      TextView pdfseitenzahl = ViewBindings.findChildViewById(rootView, id);
      if (pdfseitenzahl == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a RelativeLayout, even after all
      // eight children were found.
      return new PdftplayoutBinding((RelativeLayout) rootView, pdfbottomplaceholder, pdfersteseite,
          pdfersteseite1, pdfersteseite2, pdfersteseite3, pdfersteseite4, pdflayout,
          pdfseitenzahl);
    }
    // The resource name, for example one ending in id/pdfseitenzahl, tells which child was absent,
    // because id was set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
