package com.lorrora.android.uitoolkit.d;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects phone shaking.
 */
public class ShakeDetector {

    /**
     * acceleration threshold for a sample to count as 'shaking'
     */
    private static int threshold = 13;

    private SensorManager sensorManager;

    private SensorListener listener;

    private OnShakeListener callback;

    public ShakeDetector(SensorManager sensorManager, OnShakeListener callback) {
        this.sensorManager = sensorManager;
        this.callback = callback;
    }

    public class ShakeSample {

        long timestamp;

        boolean shaking;

        ShakeSample next;
    }

    /**
     * Queue of samples. Removed samples are recycled through a pool.
     */
    public class ShakeWindow {

        /**
         * start and end of the queue.
         */
        ShakeSample oldest;

        ShakeSample newest;

        /**
         * the number of items in the linked list
         */
        int count;

        /**
         * how many samples are classified as 'shaking'
         */
        int shakeCount;

        private SamplePool pool = new SamplePool();

        /**
         * The sample is added only after trimming, so trimming never removes it.
         */
        void addSample(long timestamp, boolean shaking) {
            // delete samples older than 0.5s
            trimOld(timestamp - 500000000L);

            // take a sample from the pool
            ShakeSample added = pool.obtain();
            // Pooled samples keep old field values, so every field, including next, is reset here.
            added.timestamp = timestamp;
            added.shaking = shaking;
            added.next = null;
            if (newest != null) {
                newest.next = added;
            }
            newest = added;
            if (oldest == null) {
                oldest = added;
            }
            count++;

            if (shaking) {
                shakeCount++;
            }
        }

        /**
         * reset accumulator.
         */
        void reset() {
            // Returns every sample to the pool so later windows allocate nothing new.
            while (oldest != null) {
                ShakeSample oldest = this.oldest;
                this.oldest = this.oldest.next;
                pool.recycle(oldest);
            }
            this.count = 0;
            this.shakeCount = 0;
            this.newest = null;
        }

        /**
         * drop old samples from the queue.
         */
        void trimOld(long horizonNs) {
            // At least four samples are always kept, even if they are older than the horizon. The
            // subtraction compares nanosecond timestamps and stays correct if the clock wraps.
            while (count >= 4 && oldest != null && horizonNs - oldest.timestamp > 0) {
                ShakeSample oldest = this.oldest;
                if (oldest.shaking) {
                    shakeCount--;
                }
                count--;
                this.oldest = oldest.next;

                // Emptying the queue must clear newest as well, or the next add would link onto a
                // recycled sample.
                if (this.oldest == null) {
                    newest = null;
                }
                pool.recycle(oldest);
            }
        }

        /**
         * Check if there is enough time/samples for us to have trust in a
         * positive result. If there is, check if the period is 'shaking'.
         */
        boolean isShaking() {
            // Needs at least 0.25 s of samples, and more than three quarters of them shaking: for
            // 8 samples, (8>>1)+(8>>2)=6, so 7 or more are required.
            return newest != null && oldest != null
                    && (newest.timestamp - oldest.timestamp) >= 250000000L
                    && (shakeCount > ((count >> 1) + (count >> 2)));
        }
    }

    /**
     * Free list of samples, so sensor callbacks avoid allocating new objects.
     */
    public class SamplePool {
        /**
         * Linked list which we use as a sample recycle bin.
         */
        private ShakeSample freeList;

        ShakeSample obtain() {
            ShakeSample sample = this.freeList;
            if (sample == null) {
                sample = new ShakeSample();
            } else {
                freeList = sample.next;
            }
            return sample;
        }

        void recycle(ShakeSample oldest) {
            oldest.next = this.freeList;
            this.freeList = oldest;
        }
    }

    public interface OnShakeListener {
        public void onShake();
    }

    public class SensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // Ignores events from any sensor other than the accelerometer.
            if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType()) {
                return;
            }
            final float[] values = event.values;
            final long timeNs = event.timestamp;
            boolean exceedsThreshold = exceedsThreshold(values[0], values[1], values[2]);
            window.addSample(timeNs, exceedsThreshold);
            // The window is reset after a shake, so one continuous shake does not fire the
            // callback for every sample.
            if (window.isShaking()) {
                window.reset();
                if (callback != null) {
                    callback.onShake();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        /** checks whether the acceleration magnitude exceeds the threshold */
        private boolean exceedsThreshold(float x, float y, float z) {
            // Compares squared values to avoid a square root: with threshold 13, a magnitude above
            // 13 means a sum of squares above 169.
            return threshold * threshold < x * x + y * y + z * z;
        }

    }

    public void start() {
        // A new listener is created on every start; stop unregisters only the most recent one.
        listener = new SensorListener();
        if (sensorManager != null) {
            // Registered at the fastest rate so the half-second window gets enough samples.
            sensorManager.registerListener(listener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
    }

    private ShakeWindow window = new ShakeWindow();

}
