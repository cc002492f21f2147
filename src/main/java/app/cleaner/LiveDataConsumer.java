package app.cleaner;

import androidx.lifecycle.MutableLiveData;

import io.reactivex.functions.Consumer;

/**
 * Hands each value to the LiveData; it runs on the main thread, after observeOn.
 */
public final class LiveDataConsumer implements Consumer<Object> {
    public final MutableLiveData liveData;

    public LiveDataConsumer(MutableLiveData liveData) {
        this.liveData = liveData;
    }

    @Override
    public void accept(Object value) throws Exception {
        liveData.setValue(value);
    }
}
