/*
 * Binds the tabviewnew layout, three fragment text views, two split views, a tab indicator and the
 * `asdf` view, to typed fields. `inflate` builds the layout and passes the root to `bind`. `bind`
 * finds the children in a fixed order and takes `tabbar` from the root itself. It returns a fully
 * populated binding or throws a `NullPointerException` with the first missing ID.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class TabviewnewBinding implements ViewBinding {
  /**
   * Returned by `getRoot`; it is the same object as `tabbar`.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View asdf;

  @NonNull
  public final TextView fragment1text;

  @NonNull
  public final TextView fragment2text;

  @NonNull
  public final TextView fragment3text;

  @NonNull
  public final View splitview1;

  @NonNull
  public final View splitview2;

  /**
   * The layout root itself, not a descendant, so `bind` assigns the cast root instead of searching
   * for it.
   */
  @NonNull
  public final RelativeLayout tabbar;

  @NonNull
  public final View tabindicator;

  private TabviewnewBinding(@NonNull RelativeLayout rootView, @NonNull View asdf,
      @NonNull TextView fragment1text, @NonNull TextView fragment2text,
      @NonNull TextView fragment3text, @NonNull View splitview1, @NonNull View splitview2,
      @NonNull RelativeLayout tabbar, @NonNull View tabindicator) {
    this.rootView = rootView;
    this.asdf = asdf;
    this.fragment1text = fragment1text;
    this.fragment2text = fragment2text;
    this.fragment3text = fragment3text;
    this.splitview1 = splitview1;
    this.splitview2 = splitview2;
    this.tabbar = tabbar;
    this.tabindicator = tabindicator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabviewnewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabviewnewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only provides layout params for the root; attaching is done by
    // `addView` and requires a non-null parent.
    View root = inflater.inflate(R.layout.tabviewnew, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabviewnewBinding bind(@NonNull View rootView) {
    // Updated before each search, so that after a `break` it still holds the ID that failed.
    int id;
    // Any missing child leaves this block early; the exception below then reports it.
    missingId: {
      id = R.id.asdf;
      // The search covers the root's descendants only. Order matters: with `fragment2text` and
      // `tabindicator` both absent, the message names `fragment2text`.
      View asdf = ViewBindings.findChildViewById(rootView, id);
      if (asdf == null) {
        break missingId;
      }

      id = R.id.fragment1text;
      TextView fragment1text = ViewBindings.findChildViewById(rootView, id);
      if (fragment1text == null) {
        break missingId;
      }

      id = R.id.fragment2text;
      TextView fragment2text = ViewBindings.findChildViewById(rootView, id);
      if (fragment2text == null) {
        break missingId;
      }

      id = R.id.fragment3text;
      TextView fragment3text = ViewBindings.findChildViewById(rootView, id);
      if (fragment3text == null) {
        break missingId;
      }

      id = R.id.splitview1;
      View splitview1 = ViewBindings.findChildViewById(rootView, id);
      if (splitview1 == null) {
        break missingId;
      }

      id = R.id.splitview2;
      View splitview2 = ViewBindings.findChildViewById(rootView, id);
      if (splitview2 == null) {
        break missingId;
      }

      // The root has this ID itself, so it is cast rather than looked up; a non-`RelativeLayout`
      // root throws `ClassCastException`.
      RelativeLayout tabbar = (RelativeLayout) rootView;

      // Searched after the root is assigned, so a missing indicator is reported only when every
      // earlier view was found.
      id = R.id.tabindicator;
      View tabindicator = ViewBindings.findChildViewById(rootView, id);
      if (tabindicator == null) {
        break missingId;
      }

      return new TabviewnewBinding((RelativeLayout) rootView, asdf, fragment1text, fragment2text,
          fragment3text, splitview1, splitview2, tabbar, tabindicator);
    }
    // `getResourceName` turns the failed ID into its `package:type/entry` name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
