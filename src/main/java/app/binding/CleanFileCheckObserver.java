/*
 * LiveData observer that hands each value, cast to Boolean, to CleanFileAdapter.onCheckChanged; a
 * non-Boolean value throws ClassCastException.
 */
package app.binding;

import androidx.lifecycle.Observer;

import app.adapter.CleanFileAdapter;

public final class CleanFileCheckObserver implements Observer {
  public final CleanFileAdapter target;

  public CleanFileCheckObserver(CleanFileAdapter adapter) {
    this.target = adapter;
  }

  @Override
  public final void onChanged(Object value) {
    this.target.onCheckChanged((Boolean) value);
  }
}
