/*
 * Binds the newslayout screen, whose RelativeLayout root holds a ListView and a WebView, to typed
 * fields. inflate builds the tree and bind resolves both children before the private constructor
 * stores them. A missing child aborts bind with a NullPointerException that names its id.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class NewslayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView newslistview;

  @NonNull
  public final WebView newswebview;

  private NewslayoutBinding(@NonNull RelativeLayout rootView, @NonNull ListView newslistview,
      @NonNull WebView newswebview) {
    this.rootView = rootView;
    this.newslistview = newslistview;
    this.newswebview = newswebview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewslayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewslayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent but not attached. addView below attaches it only when
    // requested, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.newslayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewslayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // findChildViewById searches only below rootView, never rootView itself. A rootView that is
      // not a ViewGroup finds nothing, so bind fails at newslistview.
      id = R.id.newslistview;
      ListView newslistview = ViewBindings.findChildViewById(rootView, id);
      if (newslistview == null) {
        break missingId;
      }

      id = R.id.newswebview;
      WebView newswebview = ViewBindings.findChildViewById(rootView, id);
      if (newswebview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout.
      return new NewslayoutBinding((RelativeLayout) rootView, newslistview, newswebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
