package app.util3;

public class SchedulerTransformer<T> implements d.a.r<T, T> {
    /**
     * Applies a function to the upstream {@link d.a.l} and returns an
     * {@link d.a.q} instance (typically) with the required
     * output element type.
     *
     * @param upstream the upstream {@code l} instance
     * @return the transformed {@code q} instance
     */
    @Override
    public d.a.q<T> a(d.a.l<T> upstream) {
        // Subscription and disposal use the same scheduler. Downstream callbacks are delivered on
        // the one passed to observeOn.
        return upstream.subscribeOn(d.a.f0.a_2.b())
                .unsubscribeOn(d.a.f0.a_2.b())
                .observeOn(d.a.x.b.a_2.a());
    }
}
