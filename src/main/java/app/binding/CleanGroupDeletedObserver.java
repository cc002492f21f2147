package app.binding;

import androidx.lifecycle.Observer;

import app.adapter.CleanGroupAdapter;

/**
 * Raw Observer: each value is cast to Long for onFilesDeleted; other types throw
 * ClassCastException.
 */
public final class CleanGroupDeletedObserver implements Observer {
    public final CleanGroupAdapter target;

    public CleanGroupDeletedObserver(CleanGroupAdapter paramCleanGroupAdapter) {
        this.target = paramCleanGroupAdapter;
    }

    @Override
    public final void onChanged(Object paramObject) {
        this.target.onFilesDeleted((Long) paramObject);
    }
}
