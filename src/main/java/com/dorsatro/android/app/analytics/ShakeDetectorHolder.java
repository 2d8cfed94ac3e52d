/*
 * Holds one ShakeDetector and forwards start and stop to it; the detector must be non-null when
 * either is called.
 */
package com.dorsatro.android.app.analytics;

import com.lorrora.android.uitoolkit.d.ShakeDetector;

public class ShakeDetectorHolder {


    private ShakeDetector shakeDetector;

    public ShakeDetectorHolder(ShakeDetector shakeDetector) {
        this.shakeDetector = shakeDetector;
    }

    public void start() {
        shakeDetector.start();
    }

    public void stop() {
        shakeDetector.stop();
    }
}
