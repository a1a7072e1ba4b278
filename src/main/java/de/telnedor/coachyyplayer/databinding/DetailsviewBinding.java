/*
 * Gives typed access to the detailsview layout: a RelativeLayout root containing eight TextViews,
 * a Button, a LinearLayout and a plain View. Callers reach bind either directly with an existing
 * root or through the inflate methods, which create the tree first. bind checks the eleven ids one
 * after another and builds the binding only if every one is found, so a returned instance never
 * holds a null field. Otherwise it throws, naming the first id in its order that is absent from
 * the tree.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class DetailsviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aenderungsdatumTextview;

  @NonNull
  public final TextView bitrateTextview;

  /**
   * Declared as View, so a view of any class with this id is accepted. The TextView and Button
   * fields instead need their views to be of those classes.
   */
  @NonNull
  public final View bottomplaceholder;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView dateigroesseTextview;

  @NonNull
  public final TextView filenameTextview;

  @NonNull
  public final TextView laengeTextview;

  @NonNull
  public final Button okbutton;

  @NonNull
  public final TextView textview1;

  @NonNull
  public final TextView textview2;

  @NonNull
  public final TextView textview3;

  /**
   * Private; bind passes the eleven views in the same order as the field declarations.
   */
  private DetailsviewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView aenderungsdatumTextview, @NonNull TextView bitrateTextview,
      @NonNull View bottomplaceholder, @NonNull LinearLayout buttonLayout,
      @NonNull TextView dateigroesseTextview, @NonNull TextView filenameTextview,
      @NonNull TextView laengeTextview, @NonNull Button okbutton, @NonNull TextView textview1,
      @NonNull TextView textview2, @NonNull TextView textview3) {
    this.rootView = rootView;
    this.aenderungsdatumTextview = aenderungsdatumTextview;
    this.bitrateTextview = bitrateTextview;
    this.bottomplaceholder = bottomplaceholder;
    this.buttonLayout = buttonLayout;
    this.dateigroesseTextview = dateigroesseTextview;
    this.filenameTextview = filenameTextview;
    this.laengeTextview = laengeTextview;
    this.okbutton = okbutton;
    this.textview1 = textview1;
    this.textview2 = textview2;
    this.textview3 = textview3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout_ attributes yield no LayoutParams until the caller
   * adds the root to a container.
   */
  @NonNull
  public static DetailsviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailsviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root; with attaching,
    // LayoutInflater would return parent, and bind would then search the wrong tree.
    View root = inflater.inflate(R.layout.detailsview, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailsviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Every lookup sets id first, so a break carries the id of the view just searched for. For
    // example, if both okbutton and textview2 are absent, okbutton is checked earlier and is the
    // one reported.
    missingId: {
      id = R.id.aenderungsdatumTextview;
      // findChildViewById casts its result to the target type, so a view with this id that is not
      // a TextView raises ClassCastException instead of taking the missing-view path.
      TextView aenderungsdatumTextview = ViewBindings.findChildViewById(rootView, id);
      if (aenderungsdatumTextview == null) {
        break missingId;
      }

      id = R.id.bitrateTextview;
      TextView bitrateTextview = ViewBindings.findChildViewById(rootView, id);
      if (bitrateTextview == null) {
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

      id = R.id.dateigroesseTextview;
      TextView dateigroesseTextview = ViewBindings.findChildViewById(rootView, id);
      if (dateigroesseTextview == null) {
        break missingId;
      }

      id = R.id.filenameTextview;
      TextView filenameTextview = ViewBindings.findChildViewById(rootView, id);
      if (filenameTextview == null) {
        break missingId;
      }

      id = R.id.laengeTextview;
      TextView laengeTextview = ViewBindings.findChildViewById(rootView, id);
      if (laengeTextview == null) {
        break missingId;
      }

      id = R.id.okbutton;
      Button okbutton = ViewBindings.findChildViewById(rootView, id);
      if (okbutton == null) {
        break missingId;
      }

      id = R.id.textview1;
      TextView textview1 = ViewBindings.findChildViewById(rootView, id);
      if (textview1 == null) {
        break missingId;
      }

      id = R.id.textview2;
      TextView textview2 = ViewBindings.findChildViewById(rootView, id);
      if (textview2 == null) {
        break missingId;
      }

      id = R.id.textview3;
      TextView textview3 = ViewBindings.findChildViewById(rootView, id);
      if (textview3 == null) {
        break missingId;
      }

      // Reached only when all eleven views were found. The cast needs the root to be a
      // RelativeLayout.
      return new DetailsviewBinding((RelativeLayout) rootView, aenderungsdatumTextview,
          bitrateTextview, bottomplaceholder, buttonLayout, dateigroesseTextview, filenameTextview,
          laengeTextview, okbutton, textview1, textview2, textview3);
    }
    // The resource name has the form "package:id/entry", e.g.
    // "de.telnedor.coachyyplayer:id/okbutton".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing ensures the @NonNull result of bind, and of both inflate methods, always has every
    // field set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
