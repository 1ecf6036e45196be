package com.alvaza.camera.selfie.foriphone;

class ElapsedTimeUpdater implements Runnable {
    final MainCameraActivity activity;

    ElapsedTimeUpdater(MainCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // recordEndTime holds elapsed milliseconds, not a clock time.
        this.activity.recordEndTime = System.currentTimeMillis() - this.activity.recordStartTime;
        this.activity.updateTimeText(this.activity.recordEndTime);
        // Reposts itself every 100 ms until removed from the handler.
        this.activity.handler.postDelayed(this, 100);
    }
}
