/*
 * Binds the bpmselect layout, whose RelativeLayout root holds a SeekBar, a TextView, two Buttons,
 * a LinearLayout and a plain View. The inflate methods build the tree and pass its root to bind.
 * bind finds the children by id in a fixed order and either returns a binding with every field set
 * or throws, naming the first id that was not found. The root is exposed twice: through getRoot()
 * and through the selectbpmlayout field.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class BpmselectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button selectbpmabbrechenbutton;

  /**
   * Typed as plain View, so any kind of view carrying this id satisfies the lookup.
   */
  @NonNull
  public final View selectbpmbottomplaceholder;

  @NonNull
  public final LinearLayout selectbpmbuttonLayout;

  /**
   * Refers to the same object as rootView, because bind assigns the root here instead of searching
   * for it.
   */
  @NonNull
  public final RelativeLayout selectbpmlayout;

  @NonNull
  public final Button selectbpmokbutton;

  @NonNull
  public final SeekBar selectbpmseekbar;

  @NonNull
  public final TextView selectbpmtextbox;

  /**
   * Only bind calls this, after every lookup has returned non-null.
   */
  private BpmselectBinding(@NonNull RelativeLayout rootView,
      @NonNull Button selectbpmabbrechenbutton, @NonNull View selectbpmbottomplaceholder,
      @NonNull LinearLayout selectbpmbuttonLayout, @NonNull RelativeLayout selectbpmlayout,
      @NonNull Button selectbpmokbutton, @NonNull SeekBar selectbpmseekbar,
      @NonNull TextView selectbpmtextbox) {
    this.rootView = rootView;
    this.selectbpmabbrechenbutton = selectbpmabbrechenbutton;
    this.selectbpmbottomplaceholder = selectbpmbottomplaceholder;
    this.selectbpmbuttonLayout = selectbpmbuttonLayout;
    this.selectbpmlayout = selectbpmlayout;
    this.selectbpmokbutton = selectbpmokbutton;
    this.selectbpmseekbar = selectbpmseekbar;
    this.selectbpmtextbox = selectbpmtextbox;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BpmselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BpmselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams; attaching happens below so that bind gets the inflated
    // root rather than the parent.
    View root = inflater.inflate(R.layout.bpmselect, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BpmselectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.selectbpmabbrechenbutton;
      Button selectbpmabbrechenbutton = ViewBindings.findChildViewById(rootView, id);
      if (selectbpmabbrechenbutton == null) {
        break missingId;
      }

      id = R.id.selectbpmbottomplaceholder;
      View selectbpmbottomplaceholder = ViewBindings.findChildViewById(rootView, id);
      if (selectbpmbottomplaceholder == null) {
        break missingId;
      }

      id = R.id.selectbpmbuttonLayout;
      LinearLayout selectbpmbuttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectbpmbuttonLayout == null) {
        break missingId;
      }

      // No lookup is done for this one. findChildViewById searches only below the root, and the
      // root itself is the view with this id, so the cast stands in for the search and id is left
      // unchanged.
      RelativeLayout selectbpmlayout = (RelativeLayout) rootView;

      id = R.id.selectbpmokbutton;
      Button selectbpmokbutton = ViewBindings.findChildViewById(rootView, id);
      if (selectbpmokbutton == null) {
        break missingId;
      }

      id = R.id.selectbpmseekbar;
      SeekBar selectbpmseekbar = ViewBindings.findChildViewById(rootView, id);
      if (selectbpmseekbar == null) {
        break missingId;
      }

      id = R.id.selectbpmtextbox;
      TextView selectbpmtextbox = ViewBindings.findChildViewById(rootView, id);
      if (selectbpmtextbox == null) {
        break missingId;
      }

      // The root is cast again for rootView. Both casts throw ClassCastException if the root is
      // not a RelativeLayout.
      return new BpmselectBinding((RelativeLayout) rootView, selectbpmabbrechenbutton,
          selectbpmbottomplaceholder, selectbpmbuttonLayout, selectbpmlayout, selectbpmokbutton,
          selectbpmseekbar, selectbpmtextbox);
    }
    // The message holds the full name of the first missing id, e.g.
    // "de.telnedor.coachyyplayer:id/selectbpmokbutton".
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException keeps bind from ever returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
