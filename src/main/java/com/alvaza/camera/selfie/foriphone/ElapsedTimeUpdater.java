/*
 * Recording timer tick for MainCameraActivity. It computes the time elapsed since
 * mStartTimeInMillis, hands it to formatTime and schedules itself again.
 */
package com.alvaza.camera.selfie.foriphone;

class ElapsedTimeUpdater implements Runnable {
    final MainCameraActivity activity;

    ElapsedTimeUpdater(MainCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // mDuration holds elapsed milliseconds, not a clock time.
        this.activity.mDuration = System.currentTimeMillis() - this.activity.mStartTimeInMillis;
        this.activity.formatTime(this.activity.mDuration);
        // Posting itself again after 100 ms keeps the loop going until its callbacks are removed
        // from the handler.
        this.activity.handler.postDelayed(this, 100);
    }
}
