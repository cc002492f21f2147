package app.util3;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformer<T> implements ObservableTransformer<T, T> {
    /**
     * Applies a function to the upstream {@link Observable} and returns an
     * {@link ObservableSource} instance (typically) with the required
     * output element type.
     *
     * @param upstream the upstream {@code Observable} instance
     * @return the transformed {@code ObservableSource} instance
     */
    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // Subscription and disposal use the same scheduler. Downstream callbacks are delivered on
        // the one passed to observeOn.
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
