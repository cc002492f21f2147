package app.util3;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;

/**
 * Stores the three values of the latest type-16 sensor event in static fields shared by all
 * instances. Events of any other type are ignored.
 */
public class DeviationData implements SensorEventListener {

    public static float accelX;
    public static float accelY;
    public static float accelZ;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Build.VERSION.SDK_INT >= 9 && event.sensor.getType() == 16) {
            DeviationData.accelX = event.values[0];
            DeviationData.accelY = event.values[1];
            DeviationData.accelZ = event.values[2];
            return;
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
