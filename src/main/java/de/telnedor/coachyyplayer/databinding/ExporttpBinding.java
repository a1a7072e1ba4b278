/*
 * Wraps the exporttp layout, a RelativeLayout root with one ListView. The inflate methods create
 * the tree and call bind, which finds the list by id and either returns the binding or throws,
 * naming the id.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class ExporttpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The binding only holds the ListView; any adapter or items are set by whoever uses it.
   */
  @NonNull
  public final ListView exportlistview;

  private ExporttpBinding(@NonNull RelativeLayout rootView, @NonNull ListView exportlistview) {
    this.rootView = rootView;
    this.exportlistview = exportlistview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExporttpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExporttpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached so that bind gets the layout root. When attachToParent is
    // true, it is added to parent just below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.exporttp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExporttpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // With a single lookup, a break always reports exportlistview.
    missingId: {
      id = R.id.exportlistview;
      ListView exportlistview = ViewBindings.findChildViewById(rootView, id);
      if (exportlistview == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ExporttpBinding((RelativeLayout) rootView, exportlistview);
    }
    // The exception names the id, e.g. "de.telnedor.coachyyplayer:id/exportlistview".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
