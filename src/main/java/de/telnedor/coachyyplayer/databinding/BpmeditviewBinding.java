/*
 * View binding for the bpmeditview layout, which holds a BPM text field, a label, OK and cancel
 * buttons, a button row and a placeholder view. bind looks up all six required children in a fixed
 * order and builds a holder with a typed field for each, together with the RelativeLayout root.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class BpmeditviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button abbrechenbutton;

  @NonNull
  public final View bottomplaceholder;

  @NonNull
  public final TextView bpmeditlabel;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final EditText neueBpmEditText;

  @NonNull
  public final Button okbutton;

  private BpmeditviewBinding(@NonNull RelativeLayout rootView, @NonNull Button abbrechenbutton,
      @NonNull View bottomplaceholder, @NonNull TextView bpmeditlabel,
      @NonNull LinearLayout buttonLayout, @NonNull EditText neueBpmEditText,
      @NonNull Button okbutton) {
    this.rootView = rootView;
    this.abbrechenbutton = abbrechenbutton;
    this.bottomplaceholder = bottomplaceholder;
    this.bpmeditlabel = bpmeditlabel;
    this.buttonLayout = buttonLayout;
    this.neueBpmEditText = neueBpmEditText;
    this.okbutton = okbutton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BpmeditviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BpmeditviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind gets the layout's own root. When attachToParent is
    // true, the root is then added to parent, which must be non-null.
    View root = inflater.inflate(R.layout.bpmeditview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BpmeditviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. When one fails, the block is left and id still
    // holds that id. Lookups go in the order abbrechenbutton, bottomplaceholder, bpmeditlabel,
    // buttonLayout, neueBpmEditText, okbutton, so if both the label and okbutton are missing, only
    // bpmeditlabel is reported.
    missingId: {
      id = R.id.abbrechenbutton;
      Button abbrechenbutton = ViewBindings.findChildViewById(rootView, id);
      if (abbrechenbutton == null) {
        break missingId;
      }

      id = R.id.bottomplaceholder;
      // Typed as a plain View, so any view type with this id passes the check.
      View bottomplaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bottomplaceholder == null) {
        break missingId;
      }

      id = R.id.bpmeditlabel;
      TextView bpmeditlabel = ViewBindings.findChildViewById(rootView, id);
      if (bpmeditlabel == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.neueBpmEditText;
      EditText neueBpmEditText = ViewBindings.findChildViewById(rootView, id);
      if (neueBpmEditText == null) {
        break missingId;
      }

      id = R.id.okbutton;
      Button okbutton = ViewBindings.findChildViewById(rootView, id);
      if (okbutton == null) {
        break missingId;
      }

      // Only reached when all six children were found. The cast requires the root to be a
      // RelativeLayout.
      return new BpmeditviewBinding((RelativeLayout) rootView, abbrechenbutton, bottomplaceholder,
          bpmeditlabel, buttonLayout, neueBpmEditText, okbutton);
    }
    // Turns the failing id into its resource name for the message, so a failure reports the
    // missing view by name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
