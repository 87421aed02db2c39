/*
 * Drives MainActivity under Robolectric end to end through the broadcasts it subscribes to. Each
 * test starts the activity from the package's launcher intent, then sends screen and phone-state
 * broadcasts one at a time. Results are read from the service-start requests the application
 * records and from the sound sources the media player was asked to load. StaticData fields are
 * reset in setUp because static state outlives a single test.
 */
package ai.belnetia.app.android.flashlight;

import static android.content.Intent.ACTION_SCREEN_OFF;
import static android.content.Intent.ACTION_SCREEN_ON;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.belnetia.app.android.flashlight.broadcastReceiver.VolumeButtonReceiver;
import ai.belnetia.app.android.flashlight.services.FlashLightService;
import ai.belnetia.app.android.flashlight.utills.CommonUtils;
import ai.belnetia.app.android.flashlight.utills.StaticData;
import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.Switch;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every media source the player is asked to load, in order; the torch test compares it with
     * the expected on and off clicks.
     */
    private final List<DataSource> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        StaticData.camera = null;
        StaticData.params = null;
        StaticData.isFlashOn = false;
        StaticData.PHONESTATUS = true;
        StaticData.POWERBUTTONCOUNT = 0;
        // Declares a camera flash on the shadow package manager, so feature checks for it report
        // true.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            clicks.add(dataSource);
            // Any source is reported as 150 ms long with no preparation delay, so setting a data
            // source does not fail for lack of media info.
            return new ShadowMediaPlayer.MediaInfo(150, 0);
        });
    }

    private ActivityController<MainActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Guards that the manifest's launcher entry is MainActivity, so each test opens the screen
        // the way a user would.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    private void send(Intent... intents) {
        for (Intent intent : intents) {
            app.sendBroadcast(intent);
            // Idling after each broadcast delivers it before the next is sent, so the receiver
            // sees events in the given order.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void press() {
        // Off, on, off: with the shortcut on and nothing blocking it, this sequence yields one
        // torch request in the tests below.
        send(new Intent(ACTION_SCREEN_OFF), new Intent(ACTION_SCREEN_ON), new Intent(ACTION_SCREEN_OFF));
    }

    private Intent phone(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }

    private void waitMillis(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private DataSource click(int id) {
        // Builds an android.resource URI for a raw resource id, so it can be compared with what
        // the player recorded.
        return DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + id));
    }

    @Test
    public void launcherOpensTheScreenWithStoredSettingsAndTheReceiver() {
        // Stored before launch so the switch must pick it up; sound is left at its default and is
        // expected unchecked.
        CommonUtils.getInstance(app).setShortcutStatusON(app);
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();

        assertTrue(((Switch) activity.findViewById(R.id.shortcut)).isChecked());
        assertFalse(((Switch) activity.findViewById(R.id.sound)).isChecked());
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ACTION_SCREEN_ON)).get(0) instanceof VolumeButtonReceiver);

        controller.destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ACTION_SCREEN_OFF)).isEmpty());
    }

    @Test
    public void threePressesToggleTheTorchWithAClick() {
        MainActivity activity = launch().get();
        ((Switch) activity.findViewById(R.id.shortcut)).setChecked(true);
        ((Switch) activity.findViewById(R.id.sound)).setChecked(true);

        press();
        Intent request = shadowOf(app).getNextStartedService();
        assertEquals(StaticData.YES, request.getStringExtra("torch_status"));
        // The recorded request is only an intent, so the service is built and run by hand to
        // actually switch the torch on.
        Robolectric.buildService(FlashLightService.class, request).create().startCommand(0, 1);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, StaticData.camera.getParameters().getFlashMode());

        // After a five-second gap, a second gesture with the torch now on must ask to turn it off,
        // and both toggles must have played their click.
        waitMillis(5000);
        press();
        assertEquals(StaticData.NO, shadowOf(app).getNextStartedService().getStringExtra("torch_status"));
        assertEquals(Arrays.asList(click(R.raw.light_switch_on), click(R.raw.light_switch_off)), clicks);
    }

    @Test
    public void nothingTogglesWithTheShortcutOff() {
        launch();
        press();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aCallStopsTheCountingUntilIdle() {
        CommonUtils.getInstance(app).setShortcutStatusON(app);
        launch();
        // A ringing or off-hook phone state each keeps the gesture from starting the service,
        // until idle is sent.
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK}) {
            send(phone(state));
            press();
            assertNull(shadowOf(app).getNextStartedService());
        }
        send(phone(TelephonyManager.EXTRA_STATE_IDLE));
        press();
        assertEquals(StaticData.YES, shadowOf(app).getNextStartedService().getStringExtra("torch_status"));
    }

    @Test
    public void pressesSpreadPastTheResetDoNotToggle() {
        CommonUtils.getInstance(app).setShortcutStatusON(app);
        launch();
        // The three events are 2.5 s apart, 5 s overall, so the count resets before it completes
        // and no request follows.
        send(new Intent(ACTION_SCREEN_OFF));
        waitMillis(2500);
        send(new Intent(ACTION_SCREEN_ON));
        waitMillis(2500);
        send(new Intent(ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
