/*
 * Declares set and setException public and final, each passing its argument straight to the
 * superclass and returning its result.
 */
package app.future;

public final class SettableFuture<V> extends RoamingChecker<V> {

    @Override
    public final boolean set(V value) {
        return super.set(value);
    }

    @Override
    public final boolean setException(Throwable t) {
        return super.setException(t);
    }
}
