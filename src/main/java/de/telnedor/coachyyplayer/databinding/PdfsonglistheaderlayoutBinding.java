/*
 * Binds the pdfsonglistheaderlayout, a RelativeLayout root holding one TextView and one view of
 * unspecified class. inflate produces the tree and bind resolves both ids before the private
 * constructor stores them. A missing id stops bind with a NullPointerException that names it.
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

public final class PdfsonglistheaderlayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView pdfsonglistcaption;

  /**
   * Typed as a plain View, so any view class under this id is accepted and callers must cast it
   * themselves to use anything narrower.
   */
  @NonNull
  public final View playerlogo;

  private PdfsonglistheaderlayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView pdfsonglistcaption, @NonNull View playerlogo) {
    this.rootView = rootView;
    this.pdfsonglistcaption = pdfsonglistcaption;
    this.playerlogo = playerlogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfsonglistheaderlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PdfsonglistheaderlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params but not attached. Only the addView below attaches
    // it, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.pdfsonglistheaderlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfsonglistheaderlayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.pdfsonglistcaption;
      // The lookups run in the order pdfsonglistcaption, then playerlogo. When both are absent,
      // only pdfsonglistcaption is reported.
      TextView pdfsonglistcaption = ViewBindings.findChildViewById(rootView, id);
      if (pdfsonglistcaption == null) {
        break missingId;
      }

      id = R.id.playerlogo;
      View playerlogo = ViewBindings.findChildViewById(rootView, id);
      if (playerlogo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new PdfsonglistheaderlayoutBinding((RelativeLayout) rootView, pdfsonglistcaption,
          playerlogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
