package app.cleaner;

import core.log.Logger;

import io.reactivex.functions.Consumer;

/**
 * Logs a failed load, so the error does not reach RxJava's global handler.
 */
public final class ErrorHandler implements Consumer<Throwable> {
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    @Override
    public void accept(Throwable throwable) throws Exception {
        Logger.error("ErrorHandler", "load failed:", throwable);
    }
}
