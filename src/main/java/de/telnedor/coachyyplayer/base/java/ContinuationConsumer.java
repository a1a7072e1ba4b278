/*
 * Callback that receives a result or an error; either argument may be null.
 */
package de.telnedor.coachyyplayer.base.java;

import androidx.annotation.Nullable;

public interface ContinuationConsumer<T> {

  void consume(@Nullable T result, @Nullable Throwable error);

}
