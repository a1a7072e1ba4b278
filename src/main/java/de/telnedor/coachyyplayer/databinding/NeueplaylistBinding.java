/*
 * Binds R.layout.neueplaylist, a RelativeLayout root with six required children: two Buttons, a
 * plain View, a LinearLayout, an EditText and a MySportartenPicker. Either inflate overload builds
 * the layout and calls bind. bind resolves the children in field order and constructs the binding,
 * or throws naming the first missing id.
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
import de.telnedor.coachyyplayer.view.MySportartenPicker;

public final class NeueplaylistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button abbrechenbutton;

  /**
   * Typed as plain View, so a view of any type with this id satisfies bind; only its absence can
   * fail.
   */
  @NonNull
  public final View bottomplaceholder;

  @NonNull
  public final LinearLayout buttonLayout;

  /**
   * Looked up by R.id.fahrtechnikpicker. The view there must be a MySportartenPicker or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MySportartenPicker fahrtechnikpicker;

  @NonNull
  public final EditText neuePlaylistNameEditText;

  @NonNull
  public final Button okbutton;

  private NeueplaylistBinding(@NonNull RelativeLayout rootView, @NonNull Button abbrechenbutton,
      @NonNull View bottomplaceholder, @NonNull LinearLayout buttonLayout,
      @NonNull MySportartenPicker fahrtechnikpicker, @NonNull EditText neuePlaylistNameEditText,
      @NonNull Button okbutton) {
    this.rootView = rootView;
    this.abbrechenbutton = abbrechenbutton;
    this.bottomplaceholder = bottomplaceholder;
    this.buttonLayout = buttonLayout;
    this.fahrtechnikpicker = fahrtechnikpicker;
    this.neuePlaylistNameEditText = neuePlaylistNameEditText;
    this.okbutton = okbutton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NeueplaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NeueplaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not parent. Attaching, when
    // asked, is done by addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.neueplaylist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Worked case: a layout lacking both buttonLayout and okbutton fails at buttonLayout, the third
   * lookup. okbutton is never checked, and only buttonLayout is named in the message.
   */
  @NonNull
  public static NeueplaylistBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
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

      id = R.id.fahrtechnikpicker;
      MySportartenPicker fahrtechnikpicker = ViewBindings.findChildViewById(rootView, id);
      if (fahrtechnikpicker == null) {
        break missingId;
      }

      id = R.id.neuePlaylistNameEditText;
      EditText neuePlaylistNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (neuePlaylistNameEditText == null) {
        break missingId;
      }

      id = R.id.okbutton;
      Button okbutton = ViewBindings.findChildViewById(rootView, id);
      if (okbutton == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all six lookups succeed, so a wrong root
      // type fails here with ClassCastException.
      return new NeueplaylistBinding((RelativeLayout) rootView, abbrechenbutton, bottomplaceholder,
          buttonLayout, fahrtechnikpicker, neuePlaylistNameEditText, okbutton);
    }
    // Turns the failing id into its package:id/name form, so the message names the layout entry to
    // add, for example the okbutton id when only that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
