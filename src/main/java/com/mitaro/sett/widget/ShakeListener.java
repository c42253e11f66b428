/*
 * Detects shakes from the accelerometer. The constructor registers at game rate straight away, and
 * stop must be called to unregister. Incoming events are sampled at most once every 70 ms. A speed
 * is computed from the change since the previous sample, and the callback fires at most once every
 * 2 seconds.
 */
package com.mitaro.sett.widget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 摇一摇监听，创建后即开始监听加速度传感器
 */
public class ShakeListener implements SensorEventListener {
	// 速度阈值，超过即认为摇动
	private static final int SPEED_THRESHOLD = 3000;
	// 两次检测的时间间隔
	private static final int UPDATE_INTERVAL_TIME = 70;
	// 两次摇一摇回调的最小间隔，一次摇动只回调一次
	private static final int SHAKE_INTERVAL_TIME = 2000;

	private SensorManager mSensorManager;
	private OnShakeListener mOnShakeListener;

	private float mLastX;
	private float mLastY;
	private float mLastZ;
	private long mLastUpdateTime;
	private long mLastShakeTime;

	public ShakeListener(Context context) {
		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	/** 停止监听，释放传感器 */
	public void stop() {
		mSensorManager.unregisterListener(this);
	}

	public void setOnShakeListener(OnShakeListener listener) {
		mOnShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		long currentTime = System.currentTimeMillis();
		long timeInterval = currentTime - mLastUpdateTime;
		// The first event always passes, because mLastUpdateTime starts at 0 and makes the
		// interval very large.
		if (timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		mLastUpdateTime = currentTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		float deltaX = x - mLastX;
		float deltaY = y - mLastY;
		float deltaZ = z - mLastZ;
		mLastX = x;
		mLastY = y;
		mLastZ = z;

		// Example: changes of 3, 4 and 0 give a magnitude of 5, and over 100 ms that is 5 / 100 *
		// 10000 = 500, below the threshold. A magnitude of 25 over 70 ms gives about 3571, which
		// fires. The first sample is compared against zeros.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
				/ timeInterval * 10000;
		// mLastShakeTime starts at 0, so the first shake that reaches the threshold always fires.
		if (speed >= SPEED_THRESHOLD && currentTime - mLastShakeTime > SHAKE_INTERVAL_TIME) {
			mLastShakeTime = currentTime;
			// The shake time is recorded even when no listener is set.
			if (mOnShakeListener != null) {
				mOnShakeListener.onShake();
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/** 摇一摇回调 */
	public interface OnShakeListener {
		void onShake();
	}

}
