/*
 * Binds the views of the poweruser layout to typed fields: `inflate` builds the layout and hands
 * its root to `bind`, which looks up each required child by ID, in a fixed order. `bind` either
 * returns a binding whose fields are all non-null or throws a `NullPointerException` naming the
 * first missing ID. The root is held twice, once as `rootView` for `getRoot` and once as
 * `poweruserrootview`. No state is shared between instances, and each binding only keeps
 * references to views that already exist.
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

public final class PoweruserviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bottomplaceholder;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayout powerusercolumn0;

  @NonNull
  public final LinearLayout powerusercolumn1;

  @NonNull
  public final LinearLayout powerusercolumn2;

  @NonNull
  public final LinearLayout powerusercolumnslayout;

  @NonNull
  public final Button poweruserloeschenbtn;

  @NonNull
  public final TextView poweruserneubtn;

  @NonNull
  public final EditText poweruserneueTechnikNameEditText;

  @NonNull
  public final RelativeLayout poweruserneuetechnik;

  @NonNull
  public final RelativeLayout poweruserrootview;

  @NonNull
  public final Button poweruserspeichernbtn;

  @NonNull
  public final TextView poweruserzurueckbtn;

  private PoweruserviewBinding(@NonNull RelativeLayout rootView, @NonNull View bottomplaceholder,
      @NonNull LinearLayout buttonLayout, @NonNull LinearLayout powerusercolumn0,
      @NonNull LinearLayout powerusercolumn1, @NonNull LinearLayout powerusercolumn2,
      @NonNull LinearLayout powerusercolumnslayout, @NonNull Button poweruserloeschenbtn,
      @NonNull TextView poweruserneubtn, @NonNull EditText poweruserneueTechnikNameEditText,
      @NonNull RelativeLayout poweruserneuetechnik, @NonNull RelativeLayout poweruserrootview,
      @NonNull Button poweruserspeichernbtn, @NonNull TextView poweruserzurueckbtn) {
    this.rootView = rootView;
    this.bottomplaceholder = bottomplaceholder;
    this.buttonLayout = buttonLayout;
    this.powerusercolumn0 = powerusercolumn0;
    this.powerusercolumn1 = powerusercolumn1;
    this.powerusercolumn2 = powerusercolumn2;
    this.powerusercolumnslayout = powerusercolumnslayout;
    this.poweruserloeschenbtn = poweruserloeschenbtn;
    this.poweruserneubtn = poweruserneubtn;
    this.poweruserneueTechnikNameEditText = poweruserneueTechnikNameEditText;
    this.poweruserneuetechnik = poweruserneuetechnik;
    this.poweruserrootview = poweruserrootview;
    this.poweruserspeichernbtn = poweruserspeichernbtn;
    this.poweruserzurueckbtn = poweruserzurueckbtn;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PoweruserviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PoweruserviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attaching is always false, so the parent only supplies
    // `LayoutParams` for the root; attaching is done separately below, which means
    // `attachToParent` true needs a non-null parent.
    View root = inflater.inflate(R.layout.poweruserview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PoweruserviewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that after a `break` the error message names
    // exactly the view that was absent.
    int id;
    // Any failed lookup leaves this block by `break`, skipping the constructor and falling through
    // to the exception below.
    missingId: {
      id = R.id.bottomplaceholder;
      // `findChildViewById` searches the root's descendants rather than the root itself. Lookups
      // run in the order written, so if both `buttonLayout` and `powerusercolumn1` were missing,
      // the message would name `buttonLayout`.
      View bottomplaceholder = ViewBindings.findChildViewById(rootView, id);
      if (bottomplaceholder == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.powerusercolumn0;
      LinearLayout powerusercolumn0 = ViewBindings.findChildViewById(rootView, id);
      if (powerusercolumn0 == null) {
        break missingId;
      }

      id = R.id.powerusercolumn1;
      LinearLayout powerusercolumn1 = ViewBindings.findChildViewById(rootView, id);
      if (powerusercolumn1 == null) {
        break missingId;
      }

      id = R.id.powerusercolumn2;
      LinearLayout powerusercolumn2 = ViewBindings.findChildViewById(rootView, id);
      if (powerusercolumn2 == null) {
        break missingId;
      }

      id = R.id.powerusercolumnslayout;
      LinearLayout powerusercolumnslayout = ViewBindings.findChildViewById(rootView, id);
      if (powerusercolumnslayout == null) {
        break missingId;
      }

      id = R.id.poweruserloeschenbtn;
      Button poweruserloeschenbtn = ViewBindings.findChildViewById(rootView, id);
      if (poweruserloeschenbtn == null) {
        break missingId;
      }

      id = R.id.poweruserneubtn;
      TextView poweruserneubtn = ViewBindings.findChildViewById(rootView, id);
      if (poweruserneubtn == null) {
        break missingId;
      }

      id = R.id.poweruserneueTechnikNameEditText;
      EditText poweruserneueTechnikNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (poweruserneueTechnikNameEditText == null) {
        break missingId;
      }

      id = R.id.poweruserneuetechnik;
      RelativeLayout poweruserneuetechnik = ViewBindings.findChildViewById(rootView, id);
      if (poweruserneuetechnik == null) {
        break missingId;
      }

      // The root carries this ID itself, so it is taken by casting instead of by a child search; a
      // layout whose root is not a `RelativeLayout` fails here with a `ClassCastException`.
      RelativeLayout poweruserrootview = (RelativeLayout) rootView;

      id = R.id.poweruserspeichernbtn;
      Button poweruserspeichernbtn = ViewBindings.findChildViewById(rootView, id);
      if (poweruserspeichernbtn == null) {
        break missingId;
      }

      id = R.id.poweruserzurueckbtn;
      TextView poweruserzurueckbtn = ViewBindings.findChildViewById(rootView, id);
      if (poweruserzurueckbtn == null) {
        break missingId;
      }

      return new PoweruserviewBinding((RelativeLayout) rootView, bottomplaceholder, buttonLayout,
          powerusercolumn0, powerusercolumn1, powerusercolumn2, powerusercolumnslayout,
          poweruserloeschenbtn, poweruserneubtn, poweruserneueTechnikNameEditText,
          poweruserneuetechnik, poweruserrootview, poweruserspeichernbtn, poweruserzurueckbtn);
    }
    // `getResourceName` gives the full `package:type/entry` name of the last attempted ID, and
    // that name becomes the message of the thrown exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
