/*
 * Binds the newscell layout, a RelativeLayout root holding seven required children: three
 * TextViews, an ImageView, two RelativeLayouts and a plain View. inflate creates the view tree and
 * forwards its root to bind, and bind resolves every child by id before the private constructor
 * stores them. If any child is absent, no instance is built and bind throws instead. getRoot
 * returns the same RelativeLayout that bind received.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class NewscellBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView captiontextview;

  @NonNull
  public final TextView datumtextview;

  @NonNull
  public final ImageView dreieckview;

  @NonNull
  public final RelativeLayout loadnextnews;

  @NonNull
  public final RelativeLayout newscelllayout;

  @NonNull
  public final View splitline1;

  @NonNull
  public final TextView text;

  private NewscellBinding(@NonNull RelativeLayout rootView, @NonNull TextView captiontextview,
      @NonNull TextView datumtextview, @NonNull ImageView dreieckview,
      @NonNull RelativeLayout loadnextnews, @NonNull RelativeLayout newscelllayout,
      @NonNull View splitline1, @NonNull TextView text) {
    this.rootView = rootView;
    this.captiontextview = captiontextview;
    this.datumtextview = datumtextview;
    this.dreieckview = dreieckview;
    this.loadnextnews = loadnextnews;
    this.newscelllayout = newscelllayout;
    this.splitline1 = splitline1;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewscellBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root, so the root's layout attributes are not applied until a parent sets them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewscellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.newscell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewscellBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The seven lookups run in alphabetical order of their ids. If both splitline1 and text are
      // absent, the block is left at splitline1, and only that id appears in the error.
      id = R.id.captiontextview;
      TextView captiontextview = ViewBindings.findChildViewById(rootView, id);
      if (captiontextview == null) {
        break missingId;
      }

      id = R.id.datumtextview;
      TextView datumtextview = ViewBindings.findChildViewById(rootView, id);
      if (datumtextview == null) {
        break missingId;
      }

      id = R.id.dreieckview;
      ImageView dreieckview = ViewBindings.findChildViewById(rootView, id);
      if (dreieckview == null) {
        break missingId;
      }

      id = R.id.loadnextnews;
      RelativeLayout loadnextnews = ViewBindings.findChildViewById(rootView, id);
      if (loadnextnews == null) {
        break missingId;
      }

      id = R.id.newscelllayout;
      RelativeLayout newscelllayout = ViewBindings.findChildViewById(rootView, id);
      if (newscelllayout == null) {
        break missingId;
      }

      id = R.id.splitline1;
      // Held only as a View, so any view class under this id satisfies the lookup.
      View splitline1 = ViewBindings.findChildViewById(rootView, id);
      if (splitline1 == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a RelativeLayout, even after all
      // seven children were found.
      return new NewscellBinding((RelativeLayout) rootView, captiontextview, datumtextview,
          dreieckview, loadnextnews, newscelllayout, splitline1, text);
    }
    // getResourceName turns the numeric id into its full resource name, ending for example in
    // id/dreieckview. The message therefore names the missing child instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
