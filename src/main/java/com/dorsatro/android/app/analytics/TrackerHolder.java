package com.dorsatro.android.app.analytics;

import com.lorrora.android.uitoolkit.d.ShakeDetector;

public class TrackerHolder {


    private ShakeDetector shakeDetector;

    public TrackerHolder(ShakeDetector shakeDetector) {
        this.shakeDetector = shakeDetector;
    }

    public void start() {
        shakeDetector.start();
    }

    public void stop() {
        shakeDetector.stop();
    }
}
