/*
 * Binds the icglayout layout, a RelativeLayout root holding one ListView. Callers use inflate to
 * create the tree or bind for an existing root. bind finds the list by id and either returns a
 * complete binding or throws.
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

public final class IcglayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The binding exposes only the ListView; what it shows is up to the code that fills it.
   */
  @NonNull
  public final ListView icglist;

  private IcglayoutBinding(@NonNull RelativeLayout rootView, @NonNull ListView icglist) {
    this.rootView = rootView;
    this.icglist = icglist;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IcglayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IcglayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root rather than parent. Attaching,
    // when asked, happens on the next step and needs parent to be non-null.
    View root = inflater.inflate(R.layout.icglayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IcglayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // There is only one lookup, so a break always leaves id equal to R.id.icglist.
    missingId: {
      id = R.id.icglist;
      ListView icglist = ViewBindings.findChildViewById(rootView, id);
      if (icglist == null) {
        break missingId;
      }

      // Needs the root to be a RelativeLayout for this cast.
      return new IcglayoutBinding((RelativeLayout) rootView, icglist);
    }
    // The message carries the full resource name of the id, in the form package:id/icglist, so the
    // log shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
