/*
 * LiveData observer that hands each value, cast to Long, to CleanFileAdapter.onFilesDeleted; any
 * other value type throws ClassCastException.
 */
package app.binding;

import androidx.lifecycle.Observer;

import app.adapter.CleanFileAdapter;

public final class CleanFileDeletedObserver implements Observer {
    public final CleanFileAdapter target;

    public CleanFileDeletedObserver(CleanFileAdapter adapter) {
        this.target = adapter;
    }

    @Override
    public final void onChanged(Object value) {
        this.target.onFilesDeleted((Long) value);
    }
}
