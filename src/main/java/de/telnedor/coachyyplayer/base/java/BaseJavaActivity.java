/*
 * Java-friendly base activity. It passes the inflater-based binding factory to BaseActivity and,
 * after onCreate, copies the binding into a protected field that subclasses can use directly.
 */
package de.telnedor.coachyyplayer.base.java;

import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.telnedor.coachyyplayer.base.BaseActivity;

import kotlin.jvm.functions.Function1;

public abstract class BaseJavaActivity<B extends ViewBinding> extends BaseActivity<B> {

  protected B binding;

  protected BaseJavaActivity(
    @NonNull Function1<LayoutInflater, B> bindingFactory
  ) {
    super(bindingFactory);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The field stays null until super.onCreate has run.
    this.binding = getBinding();
  }

}
