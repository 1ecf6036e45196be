package com.alvaza.camera.selfie.foriphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvaza.camera.selfie.foriphone.host.DeviceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startOpensBackCameraInPhotoMode() {
        DeviceStandIn.install(RuntimeEnvironment.getApplication());
        MainCameraActivity activity = Robolectric.buildActivity(MainCameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(activity.session.camera).isPreviewing());
        int orange = activity.getResources().getColor(R.color.orange_light);
        assertEquals("PHOTO", ((TextView) activity.findViewById(R.id.scrollViewContrainCategory)
                .findViewWithTag(3).findViewById(R.id.textViewName)).getText());
        assertEquals(orange, ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.scrollViewContrainCategory))
                .getChildAt(3)).getCurrentTextColor());
        assertEquals(activity.session.camera.getParameters().getMaxZoom(),
                ((SeekBar) activity.findViewById(R.id.seekbarZoom)).getMax());
    }
}
