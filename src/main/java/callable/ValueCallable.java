/*
 * Wraps a WidgetState as a Callable whose call() returns that same stored instance every time.
 */
package callable;

import java.util.concurrent.Callable;

import state.WidgetState;

public final class ValueCallable implements Callable<Object> {
    public final WidgetState value;

    public ValueCallable(WidgetState value) {
        this.value = value;
    }

    @Override
    public Object call() throws Exception {
        return value;
    }
}
