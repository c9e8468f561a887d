/*
 * Builds a MediatorLiveData that passes on a source value only when the filter returns true.
 * Rejected values leave the last emitted value in place.
 */
package app.arch.lifecycle;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public class LiveDataFilter {
  @MainThread public static <X> LiveData<X> filter(@NonNull final LiveData<X> source,
      @NonNull final Function<X, Boolean> filter) {
    final MediatorLiveData<X> result = new MediatorLiveData<>();
    result.addSource(source, x -> {
      // The Boolean result is unboxed, so the filter must not return null.
      if (filter.apply(x)) {
        result.setValue(x);
      }
    });
    return result;
  }
}
