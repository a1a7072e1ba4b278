/*
 * Holds typed references to the views of R.layout.mainscreenmenu so callers reach them without
 * further lookups or casts. Either inflate overload builds the layout and hands its root to bind.
 * bind looks up all 24 required children below a RelativeLayout root and passes them to the
 * private constructor. An instance can only come from inflate or bind, and bind either sets every
 * field or throws, so no field of a returned binding is null. The binding keeps references into
 * the inflated hierarchy and adds no state of its own.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.view.SwitchableViewPager;

public final class MainscreenmenuBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy. It is the very view bind was called with, and getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView analyseviewbtn;

  @NonNull
  public final ImageView einstellungenbtn;

  @NonNull
  public final TextView kursviewbtn;

  @NonNull
  public final SwitchableViewPager menuviewpager;

  @NonNull
  public final ImageView newsbtn;

  @NonNull
  public final ImageView newsbtn2;

  @NonNull
  public final RelativeLayout newsbtnlayout;

  @NonNull
  public final TextView newscountbadge;

  @NonNull
  public final ImageView pitchingaddbtn;

  @NonNull
  public final TextView pitchingbpmtextview;

  @NonNull
  public final TextView pitchingfactortextview;

  @NonNull
  public final RelativeLayout pitchinglayout;

  @NonNull
  public final ImageView pitchingminusbtn;

  @NonNull
  public final ImageView pitchingresetbtn;

  @NonNull
  public final TextView pitchingschliessenbtn;

  @NonNull
  public final ImageView playlistenbtn;

  @NonNull
  public final ImageView timerModeStartBtn;

  @NonNull
  public final LinearLayout timerbtnlayout;

  @NonNull
  public final ImageView titelsuchebtn;

  @NonNull
  public final LinearLayout tpeditbntlayout;

  @NonNull
  public final ImageView tpeditbtn;

  @NonNull
  public final LinearLayout tpmanagerlayout;

  @NonNull
  public final ImageView tpplaybtn;

  @NonNull
  public final LinearLayout tpplaybtnlayout;

  /**
   * Private so bind is its only caller. bind hands it views that are already resolved and
   * null-checked, which is what lets the NonNull annotations on the fields hold.
   */
  private MainscreenmenuBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView analyseviewbtn, @NonNull ImageView einstellungenbtn,
      @NonNull TextView kursviewbtn, @NonNull SwitchableViewPager menuviewpager,
      @NonNull ImageView newsbtn, @NonNull ImageView newsbtn2,
      @NonNull RelativeLayout newsbtnlayout, @NonNull TextView newscountbadge,
      @NonNull ImageView pitchingaddbtn, @NonNull TextView pitchingbpmtextview,
      @NonNull TextView pitchingfactortextview, @NonNull RelativeLayout pitchinglayout,
      @NonNull ImageView pitchingminusbtn, @NonNull ImageView pitchingresetbtn,
      @NonNull TextView pitchingschliessenbtn, @NonNull ImageView playlistenbtn,
      @NonNull ImageView timerModeStartBtn, @NonNull LinearLayout timerbtnlayout,
      @NonNull ImageView titelsuchebtn, @NonNull LinearLayout tpeditbntlayout,
      @NonNull ImageView tpeditbtn, @NonNull LinearLayout tpmanagerlayout,
      @NonNull ImageView tpplaybtn, @NonNull LinearLayout tpplaybtnlayout) {
    this.rootView = rootView;
    this.analyseviewbtn = analyseviewbtn;
    this.einstellungenbtn = einstellungenbtn;
    this.kursviewbtn = kursviewbtn;
    this.menuviewpager = menuviewpager;
    this.newsbtn = newsbtn;
    this.newsbtn2 = newsbtn2;
    this.newsbtnlayout = newsbtnlayout;
    this.newscountbadge = newscountbadge;
    this.pitchingaddbtn = pitchingaddbtn;
    this.pitchingbpmtextview = pitchingbpmtextview;
    this.pitchingfactortextview = pitchingfactortextview;
    this.pitchinglayout = pitchinglayout;
    this.pitchingminusbtn = pitchingminusbtn;
    this.pitchingresetbtn = pitchingresetbtn;
    this.pitchingschliessenbtn = pitchingschliessenbtn;
    this.playlistenbtn = playlistenbtn;
    this.timerModeStartBtn = timerModeStartBtn;
    this.timerbtnlayout = timerbtnlayout;
    this.titelsuchebtn = titelsuchebtn;
    this.tpeditbntlayout = tpeditbntlayout;
    this.tpeditbtn = tpeditbtn;
    this.tpmanagerlayout = tpmanagerlayout;
    this.tpplaybtn = tpplaybtn;
    this.tpplaybtnlayout = tpplaybtnlayout;
  }

  /**
   * Returns the same RelativeLayout given to the constructor, narrowing the View type declared by
   * ViewBinding so callers need no cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes have no parent to build
   * LayoutParams against. The caller must attach getRoot() itself, for example through
   * setContentView or addView.
   */
  @NonNull
  public static MainscreenmenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent supplies the LayoutParams type for the root's layout attributes even when
   * attachToParent is false. With attachToParent true the root is added to parent before binding,
   * so parent must then be non-null.
   */
  @NonNull
  public static MainscreenmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false because with true LayoutInflater would return parent instead of
    // the layout root, and bind would be handed the wrong view.
    View root = inflater.inflate(R.layout.mainscreenmenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves the children in field order, so when several ids are missing only the first one in
   * that order is named. Each lookup searches below rootView, not rootView itself. A rootView that
   * is not a ViewGroup makes every lookup return null, so the first id is reported.
   */
  @NonNull
  public static MainscreenmenuBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing id is reported.
    int id;
    // Labeled block: a failed lookup breaks out to the error code below, and success returns from
    // inside the block. The code after the block therefore runs only when a view is missing, and
    // id still holds the id that failed.
    missingId: {
      id = R.id.analyseviewbtn;
      TextView analyseviewbtn = ViewBindings.findChildViewById(rootView, id);
      if (analyseviewbtn == null) {
        break missingId;
      }

      id = R.id.einstellungenbtn;
      ImageView einstellungenbtn = ViewBindings.findChildViewById(rootView, id);
      if (einstellungenbtn == null) {
        break missingId;
      }

      id = R.id.kursviewbtn;
      TextView kursviewbtn = ViewBindings.findChildViewById(rootView, id);
      if (kursviewbtn == null) {
        break missingId;
      }

      id = R.id.menuviewpager;
      // The view under R.id.menuviewpager must be a SwitchableViewPager or a subclass; otherwise
      // this assignment throws ClassCastException instead of reporting a missing view.
      SwitchableViewPager menuviewpager = ViewBindings.findChildViewById(rootView, id);
      if (menuviewpager == null) {
        break missingId;
      }

      id = R.id.newsbtn;
      ImageView newsbtn = ViewBindings.findChildViewById(rootView, id);
      if (newsbtn == null) {
        break missingId;
      }

      id = R.id.newsbtn2;
      ImageView newsbtn2 = ViewBindings.findChildViewById(rootView, id);
      if (newsbtn2 == null) {
        break missingId;
      }

      id = R.id.newsbtnlayout;
      RelativeLayout newsbtnlayout = ViewBindings.findChildViewById(rootView, id);
      if (newsbtnlayout == null) {
        break missingId;
      }

      id = R.id.newscountbadge;
      TextView newscountbadge = ViewBindings.findChildViewById(rootView, id);
      if (newscountbadge == null) {
        break missingId;
      }

      id = R.id.pitchingaddbtn;
      ImageView pitchingaddbtn = ViewBindings.findChildViewById(rootView, id);
      if (pitchingaddbtn == null) {
        break missingId;
      }

      id = R.id.pitchingbpmtextview;
      TextView pitchingbpmtextview = ViewBindings.findChildViewById(rootView, id);
      if (pitchingbpmtextview == null) {
        break missingId;
      }

      id = R.id.pitchingfactortextview;
      TextView pitchingfactortextview = ViewBindings.findChildViewById(rootView, id);
      if (pitchingfactortextview == null) {
        break missingId;
      }

      id = R.id.pitchinglayout;
      RelativeLayout pitchinglayout = ViewBindings.findChildViewById(rootView, id);
      if (pitchinglayout == null) {
        break missingId;
      }

      id = R.id.pitchingminusbtn;
      ImageView pitchingminusbtn = ViewBindings.findChildViewById(rootView, id);
      if (pitchingminusbtn == null) {
        break missingId;
      }

      id = R.id.pitchingresetbtn;
      ImageView pitchingresetbtn = ViewBindings.findChildViewById(rootView, id);
      if (pitchingresetbtn == null) {
        break missingId;
      }

      id = R.id.pitchingschliessenbtn;
      TextView pitchingschliessenbtn = ViewBindings.findChildViewById(rootView, id);
      if (pitchingschliessenbtn == null) {
        break missingId;
      }

      id = R.id.playlistenbtn;
      ImageView playlistenbtn = ViewBindings.findChildViewById(rootView, id);
      if (playlistenbtn == null) {
        break missingId;
      }

      id = R.id.timerModeStartBtn;
      ImageView timerModeStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (timerModeStartBtn == null) {
        break missingId;
      }

      id = R.id.timerbtnlayout;
      LinearLayout timerbtnlayout = ViewBindings.findChildViewById(rootView, id);
      if (timerbtnlayout == null) {
        break missingId;
      }

      id = R.id.titelsuchebtn;
      ImageView titelsuchebtn = ViewBindings.findChildViewById(rootView, id);
      if (titelsuchebtn == null) {
        break missingId;
      }

      id = R.id.tpeditbntlayout;
      LinearLayout tpeditbntlayout = ViewBindings.findChildViewById(rootView, id);
      if (tpeditbntlayout == null) {
        break missingId;
      }

      id = R.id.tpeditbtn;
      ImageView tpeditbtn = ViewBindings.findChildViewById(rootView, id);
      if (tpeditbtn == null) {
        break missingId;
      }

      id = R.id.tpmanagerlayout;
      LinearLayout tpmanagerlayout = ViewBindings.findChildViewById(rootView, id);
      if (tpmanagerlayout == null) {
        break missingId;
      }

      id = R.id.tpplaybtn;
      ImageView tpplaybtn = ViewBindings.findChildViewById(rootView, id);
      if (tpplaybtn == null) {
        break missingId;
      }

      id = R.id.tpplaybtnlayout;
      LinearLayout tpplaybtnlayout = ViewBindings.findChildViewById(rootView, id);
      if (tpplaybtnlayout == null) {
        break missingId;
      }

      // The root is cast only after all 24 lookups succeed. A non-RelativeLayout root that still
      // contains every child therefore fails here with ClassCastException, not with the
      // missing-view NullPointerException.
      return new MainscreenmenuBinding((RelativeLayout) rootView, analyseviewbtn, einstellungenbtn,
          kursviewbtn, menuviewpager, newsbtn, newsbtn2, newsbtnlayout, newscountbadge,
          pitchingaddbtn, pitchingbpmtextview, pitchingfactortextview, pitchinglayout,
          pitchingminusbtn, pitchingresetbtn, pitchingschliessenbtn, playlistenbtn, timerModeStartBtn,
          timerbtnlayout, titelsuchebtn, tpeditbntlayout, tpeditbtn, tpmanagerlayout, tpplaybtn,
          tpplaybtnlayout);
    }
    // Worked case: if only newsbtn2 is absent, the first five lookups succeed and the block breaks
    // with id = R.id.newsbtn2. getResourceName then yields a name of the form package:id/newsbtn2,
    // which is appended to "Missing required view with ID: ".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
