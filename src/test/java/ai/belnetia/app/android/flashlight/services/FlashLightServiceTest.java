/*
 * Runs FlashLightService directly against a Robolectric camera shadow, with the camera and its
 * parameters placed in StaticData, where the service finds them. Each start call builds a fresh
 * service with the given torch_status extra and drives create and then startCommand. The tests
 * then check the flash mode, the preview and the release of the shared camera.
 */
package ai.belnetia.app.android.flashlight.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.belnetia.app.android.flashlight.utills.StaticData;
import android.content.Intent;
import android.hardware.Camera;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FlashLightServiceTest {
    private Camera camera;

    @Before
    public void openCamera() {
        camera = Camera.open();
        StaticData.camera = camera;
        StaticData.params = camera.getParameters();
    }

    private ServiceController<FlashLightService> start(String torchStatus) {
        Intent intent = new Intent().putExtra("torch_status", torchStatus);
        // Flags 0 and start id 1 stand for a plain first start request.
        return Robolectric.buildService(FlashLightService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void yesLightsTheTorchAndNoPutsItOut() {
        start(StaticData.YES);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());

        // A second, separate instance receiving NO still reaches the camera through StaticData. It
        // turns the torch off, stops the preview and releases the camera.
        start(StaticData.NO);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void anotherValueChangesNothing() {
        String flashMode = camera.getParameters().getFlashMode();
        // Any value other than YES or NO must leave the flash mode and the preview untouched.
        start("MAYBE");
        assertEquals(flashMode, camera.getParameters().getFlashMode());
        assertFalse(shadowOf(camera).isPreviewing());
    }

    @Test
    public void destroyReleasesTheCamera() {
        start(StaticData.YES).destroy();
        assertTrue(shadowOf(camera).isReleased());
        assertNull(StaticData.camera);
    }
}
