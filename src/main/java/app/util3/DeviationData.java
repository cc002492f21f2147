package app.util3;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Build;

/**
 * Stores the three values of the latest uncalibrated gyroscope event in static fields shared by
 * all instances. Events of any other type are ignored.
 */
public class DeviationData implements SensorEventListener {

    public static float gyroX;
    public static float gyroY;
    public static float gyroZ;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Build.VERSION.SDK_INT >= 9 && event.sensor.getType() == Sensor.TYPE_GYROSCOPE_UNCALIBRATED) {
            DeviationData.gyroX = event.values[0];
            DeviationData.gyroY = event.values[1];
            DeviationData.gyroZ = event.values[2];
            return;
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
