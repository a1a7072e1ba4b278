/*
 * Java-friendly base fragment. Its constructors pass a three-argument binding factory, and
 * optionally a layout id, to BaseFragment, and onViewCreated copies getBinding() into the
 * protected binding field.
 */
package de.telnedor.coachyyplayer.base.java;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.telnedor.coachyyplayer.base.BaseFragment;

import kotlin.jvm.functions.Function3;

@SuppressWarnings("unused")
public abstract class BaseJavaFragment<B extends ViewBinding> extends BaseFragment<B> {

  public BaseJavaFragment(
    @NonNull Function3<LayoutInflater, ViewGroup, Boolean, B> bindingFactory,
    @LayoutRes int layoutId
  ) {
    super(bindingFactory, layoutId);
  }

  public BaseJavaFragment(
    @NonNull Function3<LayoutInflater, ViewGroup, Boolean, B> bindingFactory
  ) {
    super(bindingFactory);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // The field is null until this line runs, so subclasses can rely on it only after they call
    // super.onViewCreated.
    this.binding = getBinding();
  }

  protected B binding;
}
