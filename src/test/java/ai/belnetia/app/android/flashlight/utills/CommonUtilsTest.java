/*
 * Checks CommonUtils against Robolectric's shadowed Android services. The sound and shortcut
 * settings must read back as stored, internet availability must follow the active network, and
 * messages must appear as toasts. isServiceRunning must find a class in the running-services list.
 * Every test goes through the instance returned by getInstance for the application context.
 */
package ai.belnetia.app.android.flashlight.utills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ai.belnetia.app.android.flashlight.services.FlashLightService;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Fetched once for each test instance; the settings test expects fresh storage, in which both
     * values read false.
     */
    private final CommonUtils utils = CommonUtils.getInstance(context);

    @Test
    public void settingsReadBackAsStored() {
        assertFalse(utils.getSoundStatus(context));
        assertFalse(utils.getShortcutStatus(context));

        utils.setSoundStatusON(context);
        utils.setShortcutStatusON(context);
        assertTrue(utils.getSoundStatus(context));
        assertTrue(utils.getShortcutStatus(context));

        utils.setSoundStatusOFF(context);
        utils.setShortcutStatusOFF(context);
        assertFalse(utils.getSoundStatus(context));
        assertFalse(utils.getShortcutStatus(context));
    }

    @Test
    public void internetIsAvailableOnlyWithAConnectedNetwork() {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network counts as available; setting the active network to null makes
        // the check return false.
        shadowOf(connMgr).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(utils.isInternetAvailable());

        shadowOf(connMgr).setActiveNetworkInfo(null);
        assertFalse(utils.isInternetAvailable());
    }

    @Test
    public void showMessageShowsAToast() {
        // The latest toast's text must match the passed message exactly.
        utils.showMessage("Torch on");
        assertEquals("Torch on", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceRunningMatchesByClass() {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        // The listed service is named by its component class, so the lookup matches
        // FlashLightService and reports false for CommonUtils, which is not listed.
        info.service = new ComponentName(context, FlashLightService.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));

        assertTrue(CommonUtils.isServiceRunning(FlashLightService.class, context));
        assertFalse(CommonUtils.isServiceRunning(CommonUtils.class, context));
    }
}
