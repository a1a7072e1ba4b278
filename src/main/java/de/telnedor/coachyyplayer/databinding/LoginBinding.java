/*
 * Gives typed access to the views of the login layout, whose root is a ScrollView. inflate builds
 * the layout and hands its root to bind, and bind can also be called on a view tree that already
 * exists. bind finds every required child by id in a fixed order and builds the object only when
 * all are present; otherwise it throws, naming the first missing id. Instances hold final
 * references and no other state.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

/**
 * Final with a private constructor, so only the static factories create instances.
 */
public final class LoginBinding implements ViewBinding {
  /**
   * Outer ScrollView of the layout, returned by getRoot. loginscreenroot is a separate view found
   * below it.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Public fields are assigned once in the constructor from bind's lookups, so each is non-null
   * for the life of the object. Snake_case ids such as action_buy_pro appear here in camelCase.
   */
  @NonNull
  public final TextView actionBuyPro;

  @NonNull
  public final Button deleteAccount;

  @NonNull
  public final EditText emailedittext;

  @NonNull
  public final ImageButton facebookbtn;

  @NonNull
  public final TextView loginAs;

  @NonNull
  public final EditText loginedittext;

  @NonNull
  public final Button loginnowbutton;

  @NonNull
  public final LinearLayout loginscreenroot;

  @NonNull
  public final Button logoutbutton;

  @NonNull
  public final TextView needregister;

  @NonNull
  public final TextView nurlogin;

  @NonNull
  public final EditText passwortedittext;

  @NonNull
  public final Button passwortvergessenbutton;

  @NonNull
  public final EditText passwortwiederholenedittext;

  @NonNull
  public final Button registerbutton;

  @NonNull
  public final Button registernowbutton;

  @NonNull
  public final CheckBox showpasswortcheckbox;

  @NonNull
  public final TextView textBuyPro;

  @NonNull
  public final TextView titleBuyPro;

  private LoginBinding(@NonNull ScrollView rootView, @NonNull TextView actionBuyPro,
      @NonNull Button deleteAccount, @NonNull EditText emailedittext,
      @NonNull ImageButton facebookbtn, @NonNull TextView loginAs, @NonNull EditText loginedittext,
      @NonNull Button loginnowbutton, @NonNull LinearLayout loginscreenroot,
      @NonNull Button logoutbutton, @NonNull TextView needregister, @NonNull TextView nurlogin,
      @NonNull EditText passwortedittext, @NonNull Button passwortvergessenbutton,
      @NonNull EditText passwortwiederholenedittext, @NonNull Button registerbutton,
      @NonNull Button registernowbutton, @NonNull CheckBox showpasswortcheckbox,
      @NonNull TextView textBuyPro, @NonNull TextView titleBuyPro) {
    // Stores the references only; every check has already happened in bind.
    this.rootView = rootView;
    this.actionBuyPro = actionBuyPro;
    this.deleteAccount = deleteAccount;
    this.emailedittext = emailedittext;
    this.facebookbtn = facebookbtn;
    this.loginAs = loginAs;
    this.loginedittext = loginedittext;
    this.loginnowbutton = loginnowbutton;
    this.loginscreenroot = loginscreenroot;
    this.logoutbutton = logoutbutton;
    this.needregister = needregister;
    this.nurlogin = nurlogin;
    this.passwortedittext = passwortedittext;
    this.passwortvergessenbutton = passwortvergessenbutton;
    this.passwortwiederholenedittext = passwortwiederholenedittext;
    this.registerbutton = registerbutton;
    this.registernowbutton = registernowbutton;
    this.showpasswortcheckbox = showpasswortcheckbox;
    this.textBuyPro = textBuyPro;
    this.titleBuyPro = titleBuyPro;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the stored ScrollView itself, typed so callers need no cast.
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent layout params are applied to the root, and the
    // caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false even when attaching, because inflating with true would return the
    // parent instead of the login root. parent is still passed so the inflater can create matching
    // layout params.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup fails and the block is left, id names the view that
    // was missing.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the error path.
    // Lookups stop at the first missing view: for example, without emailedittext the checks end at
    // that id, and facebookbtn and every later id are not searched.
    missingId: {
      id = R.id.action_buy_pro;
      // Each lookup searches below rootView and yields null when the id is absent. A view with the
      // right id but another class fails with a ClassCastException on assignment.
      TextView actionBuyPro = ViewBindings.findChildViewById(rootView, id);
      if (actionBuyPro == null) {
        break missingId;
      }

      id = R.id.delete_account;
      Button deleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccount == null) {
        break missingId;
      }

      id = R.id.emailedittext;
      EditText emailedittext = ViewBindings.findChildViewById(rootView, id);
      if (emailedittext == null) {
        break missingId;
      }

      id = R.id.facebookbtn;
      ImageButton facebookbtn = ViewBindings.findChildViewById(rootView, id);
      if (facebookbtn == null) {
        break missingId;
      }

      id = R.id.login_as;
      TextView loginAs = ViewBindings.findChildViewById(rootView, id);
      if (loginAs == null) {
        break missingId;
      }

      id = R.id.loginedittext;
      EditText loginedittext = ViewBindings.findChildViewById(rootView, id);
      if (loginedittext == null) {
        break missingId;
      }

      id = R.id.loginnowbutton;
      Button loginnowbutton = ViewBindings.findChildViewById(rootView, id);
      if (loginnowbutton == null) {
        break missingId;
      }

      id = R.id.loginscreenroot;
      LinearLayout loginscreenroot = ViewBindings.findChildViewById(rootView, id);
      if (loginscreenroot == null) {
        break missingId;
      }

      id = R.id.logoutbutton;
      Button logoutbutton = ViewBindings.findChildViewById(rootView, id);
      if (logoutbutton == null) {
        break missingId;
      }

      id = R.id.needregister;
      TextView needregister = ViewBindings.findChildViewById(rootView, id);
      if (needregister == null) {
        break missingId;
      }

      id = R.id.nurlogin;
      TextView nurlogin = ViewBindings.findChildViewById(rootView, id);
      if (nurlogin == null) {
        break missingId;
      }

      id = R.id.passwortedittext;
      EditText passwortedittext = ViewBindings.findChildViewById(rootView, id);
      if (passwortedittext == null) {
        break missingId;
      }

      id = R.id.passwortvergessenbutton;
      Button passwortvergessenbutton = ViewBindings.findChildViewById(rootView, id);
      if (passwortvergessenbutton == null) {
        break missingId;
      }

      id = R.id.passwortwiederholenedittext;
      EditText passwortwiederholenedittext = ViewBindings.findChildViewById(rootView, id);
      if (passwortwiederholenedittext == null) {
        break missingId;
      }

      id = R.id.registerbutton;
      Button registerbutton = ViewBindings.findChildViewById(rootView, id);
      if (registerbutton == null) {
        break missingId;
      }

      id = R.id.registernowbutton;
      Button registernowbutton = ViewBindings.findChildViewById(rootView, id);
      if (registernowbutton == null) {
        break missingId;
      }

      id = R.id.showpasswortcheckbox;
      CheckBox showpasswortcheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showpasswortcheckbox == null) {
        break missingId;
      }

      id = R.id.text_buy_pro;
      TextView textBuyPro = ViewBindings.findChildViewById(rootView, id);
      if (textBuyPro == null) {
        break missingId;
      }

      id = R.id.title_buy_pro;
      TextView titleBuyPro = ViewBindings.findChildViewById(rootView, id);
      if (titleBuyPro == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if rootView is not a ScrollView. It runs only after
      // all 19 children were found.
      return new LoginBinding((ScrollView) rootView, actionBuyPro, deleteAccount, emailedittext,
          facebookbtn, loginAs, loginedittext, loginnowbutton, loginscreenroot, logoutbutton,
          needregister, nurlogin, passwortedittext, passwortvergessenbutton,
          passwortwiederholenedittext, registerbutton, registernowbutton, showpasswortcheckbox,
          textBuyPro, titleBuyPro);
    }
    // getResourceName gives the full name instead of the bare number, for example one ending in
    // id/emailedittext.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partly filled binding, so callers can rely on every field
    // being set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
