/*
 * Binds the timer settings layout, with its three `MySportartenPicker` views, the cancel and save
 * buttons and its layout containers, to typed fields. `inflate` creates the layout and passes the
 * root to `bind`. `bind` finds the seven child views in a fixed order and uses the root itself for
 * `timersettingsrootview`. It either returns a complete binding or throws a `NullPointerException`
 * naming the first ID that could not be found.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;
import de.telnedor.coachyyplayer.view.MySportartenPicker;

public final class SettimersettingsBinding implements ViewBinding {
  /**
   * Returned by `getRoot`; it is the same object as `timersettingsrootview`.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button abbrechenBtn;

  @NonNull
  public final View center;

  @NonNull
  public final LinearLayout mainLl;

  /**
   * `bind` obtains this by generic lookup into the declared type, so the view inflated under this
   * ID must actually be a `MySportartenPicker`.
   */
  @NonNull
  public final MySportartenPicker powerPicker;

  @NonNull
  public final MySportartenPicker relaxPicker;

  @NonNull
  public final MySportartenPicker repeatPicker;

  @NonNull
  public final Button speichernBtn;

  /**
   * Not looked up: the root itself carries this ID, so `bind` stores the cast root here.
   */
  @NonNull
  public final RelativeLayout timersettingsrootview;

  /**
   * Private; every instance comes from `bind`, so none of these fields is ever null.
   */
  private SettimersettingsBinding(@NonNull RelativeLayout rootView, @NonNull Button abbrechenBtn,
      @NonNull View center, @NonNull LinearLayout mainLl, @NonNull MySportartenPicker powerPicker,
      @NonNull MySportartenPicker relaxPicker, @NonNull MySportartenPicker repeatPicker,
      @NonNull Button speichernBtn, @NonNull RelativeLayout timersettingsrootview) {
    this.rootView = rootView;
    this.abbrechenBtn = abbrechenBtn;
    this.center = center;
    this.mainLl = mainLl;
    this.powerPicker = powerPicker;
    this.relaxPicker = relaxPicker;
    this.repeatPicker = repeatPicker;
    this.speichernBtn = speichernBtn;
    this.timersettingsrootview = timersettingsrootview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettimersettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated without parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettimersettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; attachment is handled by `addView` below, so
    // `attachToParent` true needs a non-null parent.
    View root = inflater.inflate(R.layout.settimersettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettimersettingsBinding bind(@NonNull View rootView) {
    // Records which ID is being searched so that the failure message points at it.
    int id;
    // A missing view exits this block by `break`, bypassing construction.
    missingId: {
      id = R.id.abbrechenBtn;
      // `findChildViewById` searches the root's descendants; the order here decides which ID gets
      // reported. For example, with both `center` and `relaxPicker` absent, the message names
      // `center`.
      Button abbrechenBtn = ViewBindings.findChildViewById(rootView, id);
      if (abbrechenBtn == null) {
        break missingId;
      }

      id = R.id.center;
      View center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.mainLl;
      LinearLayout mainLl = ViewBindings.findChildViewById(rootView, id);
      if (mainLl == null) {
        break missingId;
      }

      id = R.id.powerPicker;
      MySportartenPicker powerPicker = ViewBindings.findChildViewById(rootView, id);
      if (powerPicker == null) {
        break missingId;
      }

      id = R.id.relaxPicker;
      MySportartenPicker relaxPicker = ViewBindings.findChildViewById(rootView, id);
      if (relaxPicker == null) {
        break missingId;
      }

      id = R.id.repeatPicker;
      MySportartenPicker repeatPicker = ViewBindings.findChildViewById(rootView, id);
      if (repeatPicker == null) {
        break missingId;
      }

      id = R.id.speichernBtn;
      Button speichernBtn = ViewBindings.findChildViewById(rootView, id);
      if (speichernBtn == null) {
        break missingId;
      }

      // The cast throws `ClassCastException` if the layout root is not a `RelativeLayout`; this
      // value is passed again as `rootView` below.
      RelativeLayout timersettingsrootview = (RelativeLayout) rootView;

      return new SettimersettingsBinding((RelativeLayout) rootView, abbrechenBtn, center, mainLl,
          powerPicker, relaxPicker, repeatPicker, speichernBtn, timersettingsrootview);
    }
    // Converts the failed ID to its `package:type/entry` resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
