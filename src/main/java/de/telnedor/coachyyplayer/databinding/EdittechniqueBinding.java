/*
 * Binds the edittechnique layout: a RelativeLayout root with an EditText, two Buttons, a
 * LinearLayout and a plain View. The inflate methods create the tree and pass its root to bind.
 * bind resolves the five children by id in declaration order and returns a fully populated
 * binding, or throws naming the first id it could not find.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class EdittechniqueBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button abbrechenbutton;

  /**
   * Plain View type, so any view class carrying this id passes the lookup.
   */
  @NonNull
  public final View bottomplaceholder;

  @NonNull
  public final LinearLayout buttonLayout;

  /**
   * Holds the live EditText, so reading its text later gives what is currently entered, not a
   * value captured when bind ran.
   */
  @NonNull
  public final EditText neueTechnikNameEditText;

  @NonNull
  public final Button okbutton;

  /**
   * Only bind constructs instances, after checking that all five views exist.
   */
  private EdittechniqueBinding(@NonNull RelativeLayout rootView, @NonNull Button abbrechenbutton,
      @NonNull View bottomplaceholder, @NonNull LinearLayout buttonLayout,
      @NonNull EditText neueTechnikNameEditText, @NonNull Button okbutton) {
    this.rootView = rootView;
    this.abbrechenbutton = abbrechenbutton;
    this.bottomplaceholder = bottomplaceholder;
    this.buttonLayout = buttonLayout;
    this.neueTechnikNameEditText = neueTechnikNameEditText;
    this.okbutton = okbutton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdittechniqueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdittechniqueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the LayoutParams. Attaching is done separately below, so that bind
    // receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.edittechnique, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdittechniqueBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is updated before each search, so after a break it names the view that was not found. The
    // order of the five steps decides which id is reported when more than one is absent.
    missingId: {
      id = R.id.abbrechenbutton;
      Button abbrechenbutton = ViewBindings.findChildViewById(rootView, id);
      if (abbrechenbutton == null) {
        break missingId;
      }

      id = R.id.bottomplaceholder;
      View bottomplaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bottomplaceholder == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.neueTechnikNameEditText;
      EditText neueTechnikNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (neueTechnikNameEditText == null) {
        break missingId;
      }

      id = R.id.okbutton;
      Button okbutton = ViewBindings.findChildViewById(rootView, id);
      if (okbutton == null) {
        break missingId;
      }

      // Needs the root to be a RelativeLayout; otherwise the cast throws ClassCastException.
      return new EdittechniqueBinding((RelativeLayout) rootView, abbrechenbutton, bottomplaceholder,
          buttonLayout, neueTechnikNameEditText, okbutton);
    }
    // The message shows the full resource name, e.g.
    // "de.telnedor.coachyyplayer:id/abbrechenbutton".
    String missingId = rootView.getResources().getResourceName(id);
    // No partly built binding is ever returned; bind either returns a complete one or throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
