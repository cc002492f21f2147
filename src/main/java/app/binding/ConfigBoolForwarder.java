package app.binding;

import androidx.lifecycle.Observer;

import app.adapter.DeviceAdapter;

/**
 * Raw Observer: each value is cast to Boolean for onCheckChanged; other types throw
 * ClassCastException.
 */
public final class ConfigBoolForwarder implements Observer {
  public final DeviceAdapter target;

  public ConfigBoolForwarder(DeviceAdapter paramDeviceAdapter) {
    this.target = paramDeviceAdapter;
  }

  @Override
  public final void onChanged(Object paramObject) {
    this.target.onCheckChanged((Boolean) paramObject);
  }
}
