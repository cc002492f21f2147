package app.binding;

import androidx.lifecycle.Observer;

import app.adapter.CleanFileAdapter;

/**
 * Raw Observer: each value is cast to Long for onFilesDeleted; other types throw
 * ClassCastException.
 */
public final class DeviceLongForwarder implements Observer {
  public final CleanFileAdapter target;

  public DeviceLongForwarder(CleanFileAdapter paramDeviceAdapter) {
    this.target = paramDeviceAdapter;
  }

  @Override
  public final void onChanged(Object paramObject) {
    this.target.onFilesDeleted((Long) paramObject);
  }
}
