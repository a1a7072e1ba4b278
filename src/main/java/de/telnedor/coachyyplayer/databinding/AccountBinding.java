/*
 * View binding for the account layout. Its RelativeLayout root must contain a view with id
 * loginroot2, which is bound in turn through LoginBinding, so the result holds a nested
 * LoginBinding.
 */
package de.telnedor.coachyyplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.telnedor.coachyyplayer.R;

public final class AccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoginBinding loginroot2;

  private AccountBinding(@NonNull RelativeLayout rootView, @NonNull LoginBinding loginroot2) {
    this.rootView = rootView;
    this.loginroot2 = loginroot2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added to parent only when attachToParent is true, in which
    // case parent must be non-null.
    View root = inflater.inflate(R.layout.account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loginroot2;
      View loginroot2 = ViewBindings.findChildViewById(rootView, id);
      if (loginroot2 == null) {
        break missingId;
      }
      // The found child is bound with LoginBinding.bind. Any exception thrown there passes
      // straight out of this method, because nothing here catches it.
      LoginBinding binding_loginroot2 = LoginBinding.bind(loginroot2);

      return new AccountBinding((RelativeLayout) rootView, binding_loginroot2);
    }
    // Reached only when loginroot2 is missing. The message names the missing view by its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
