package listenable;

import com.google.common.util.concurrent.ListenableFuture;

/** A future whose result can be waited for or listened to. */
public interface FutureSource<V> extends ListenableFuture<V> {
}
