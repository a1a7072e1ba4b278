/*
 * View binding for the bpmdetectlayout layout. inflate builds the tree, and bind requires a
 * ListView with id bpmlistview under a RelativeLayout root, returning a holder that exposes it.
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

public final class BpmdetectlayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView bpmlistview;

  private BpmdetectlayoutBinding(@NonNull RelativeLayout rootView, @NonNull ListView bpmlistview) {
    this.rootView = rootView;
    this.bpmlistview = bpmlistview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BpmdetectlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BpmdetectlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added by hand only when attachToParent is true, in which
    // case parent must be non-null.
    View root = inflater.inflate(R.layout.bpmdetectlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BpmdetectlayoutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is left early if the list view is missing, and the code below then throws
    // with that id's resource name.
    missingId: {
      id = R.id.bpmlistview;
      ListView bpmlistview = ViewBindings.findChildViewById(rootView, id);
      if (bpmlistview == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new BpmdetectlayoutBinding((RelativeLayout) rootView, bpmlistview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
