package com.alvaza.camera.selfie.foriphone;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.alvaza.camera.selfie.foriphone.ultils.AppUtils;
import com.alvaza.camera.selfie.foriphone.ultils.PrefUtils;

/**
 * Confirms deletion of the image shown in the slide activity, then rebuilds the pager from the
 * images that remain.
 */
class DeleteImageListener implements DialogInterface.OnClickListener {
    final ScreenSlideImageActivity activity;

    DeleteImageListener(ScreenSlideImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        try {
            AppUtils.deleteFileAndScan( activity, activity.currentImage.getPath());
            Toast.makeText(activity, "Delete completed", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The image leaves the list even if the file delete threw, so the pager stops showing it
        // either way.
        activity.images.remove(activity.currentImage);
        // With no images left, go back to the camera and clear the stored save path.
        if (activity.images.size() == 0) {
            Toast.makeText(activity, "No picture", Toast.LENGTH_SHORT).show();
            activity.pagerAdapter.notifyDataSetChanged();
            activity.startActivity(new Intent(activity, MainCameraActivity.class));
            PrefUtils.setSavePath(activity, "");
            activity.finish();
        } else {

            // the deleted image was the last saved one, so point the saved path at the first remaining image
            if (activity.currentImage.getPath().equalsIgnoreCase(PrefUtils.getSavePath(activity))) {
                PrefUtils.setSavePath(activity, activity.images.get(0).getPath());
            }
            // The position index is kept, or moves back one when the last image went. Deleting at
            // index 2 of 5 leaves 4 images, and the counter reads "3/4".
            if (activity.currentPosition == activity.images.size()) {
                activity.currentPosition--;
            }
            activity.numberText.setText(+(activity.currentPosition + 1) + "/" + activity.images.size());
            activity.pagerAdapter = activity.new ImagePagerAdapter();
            activity.pager.setAdapter(activity.pagerAdapter);
            activity.pager.setCurrentItem(activity.currentPosition);
            // The new adapter starts at page 0, so setCurrentItem reports no page change when the
            // page stays 0 (or is clamped to 0); the listener is run here for the page now shown.
            new ScreenPageChangeListener(activity).onPageSelected(activity.pager.getCurrentItem());
        }
    }
}
