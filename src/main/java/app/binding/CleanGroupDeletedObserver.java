/*
 * LiveData observer that hands each value, cast to Long, to CleanGroupAdapter.onFilesDeleted; any
 * other value type throws ClassCastException.
 */
package app.binding;

import androidx.lifecycle.Observer;

import app.adapter.CleanGroupAdapter;

public final class CleanGroupDeletedObserver implements Observer {
    public final CleanGroupAdapter target;

    public CleanGroupDeletedObserver(CleanGroupAdapter adapter) {
        this.target = adapter;
    }

    @Override
    public final void onChanged(Object value) {
        this.target.onFilesDeleted((Long) value);
    }
}
