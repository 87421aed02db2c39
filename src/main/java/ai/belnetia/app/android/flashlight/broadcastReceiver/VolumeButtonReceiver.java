/*
 * Turns screen on/off broadcasts into a torch toggle. While the shortcut preference is YES and no
 * call is ringing or off hook, each screen broadcast adds one to a shared counter. A broadcast
 * that arrives when the counter already holds 2 toggles the torch and zeroes the counter. Camera,
 * flash flag and call state live in StaticData, and the switch itself is requested from
 * FlashLightService with a torch_status extra of YES or NO.
 */
package ai.belnetia.app.android.flashlight.broadcastReceiver;

import ai.belnetia.app.android.flashlight.R;
import ai.belnetia.app.android.flashlight.services.FlashLightService;
import ai.belnetia.app.android.flashlight.utills.CommonUtils;
import ai.belnetia.app.android.flashlight.utills.StaticData;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

public class VolumeButtonReceiver extends BroadcastReceiver {
    Context context;
    MediaPlayer mp;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // This check runs before the current broadcast is counted, so after two screen events the
        // next broadcast of any action does the toggle. init opens the camera first because both
        // toggle methods return early while it is null.
        if (StaticData.POWERBUTTONCOUNT == 2) {
            init();
            if (StaticData.isFlashOn) {
                turnOffFlash();
            } else {
                turnOnFlash();
            }
            StaticData.POWERBUTTONCOUNT = 0;
        }
        // Only phone-state broadcasts carry EXTRA_STATE. Ringing or off hook blocks counting, idle
        // allows it again, and any other broadcast leaves the flag as it was.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String extraStatus = bundle.getString(TelephonyManager.EXTRA_STATE);
            if (extraStatus != null && (extraStatus.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) || extraStatus.equals(TelephonyManager.EXTRA_STATE_RINGING))) {
                StaticData.PHONESTATUS = false;
            } else if (extraStatus != null && extraStatus.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                StaticData.PHONESTATUS = true;
            }
        }
        Log.e("intent call ", intent.getAction() + "");
        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) || intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            if (CommonUtils.getInstance(context).getShortcutStatus(context) && StaticData.PHONESTATUS) {
                StaticData.POWERBUTTONCOUNT = StaticData.POWERBUTTONCOUNT + 1;
            }
        }
        // Every broadcast schedules its own reset 4000 ms later, so events count only if they come
        // close together. A reset scheduled by an older broadcast can also clear a count built by
        // newer ones.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                StaticData.POWERBUTTONCOUNT = 0;
            }
        }, 4000);
    }

    /*
 * torch code
 */
    private void init() {
        // Without a flash unit getCamera is skipped, camera stays null and both toggles do
        // nothing.
        StaticData.hasFlash = context.getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (StaticData.hasFlash) {
            getCamera();
        }
    }

    private void getCamera() {
        // The camera is opened when a toggle needs it and shared; the service releases it when the
        // torch goes off. If opening fails, camera stays null and both
        // toggle methods return without effect.
        if (StaticData.camera == null) {
            try {
                StaticData.camera = Camera.open();
                StaticData.params = StaticData.camera.getParameters();
            } catch (RuntimeException e) {
                Log.e("Camera Error. Failed to Open. Error: ", e.getMessage());
            }
        }
    }

    private void turnOnFlash() {
        if (!StaticData.isFlashOn) {
            if (StaticData.camera == null || StaticData.params == null) {
                return;
            }
            // The clip is chosen while isFlashOn is still false, so playSound picks the switch-on
            // sound.
            if (CommonUtils.getInstance(context).getSoundStatus(context)) {
                playSound();
            }
            Intent flashService = new Intent(context, FlashLightService.class);
            flashService.putExtra("torch_status", StaticData.YES);
            context.startService(flashService);
            // The flag flips as soon as the service start is requested, not when the torch
            // actually lights.
            StaticData.isFlashOn = true;
        }
    }

    private void turnOffFlash() {
        if (StaticData.isFlashOn && StaticData.camera != null && StaticData.params != null) {
            if (CommonUtils.getInstance(context).getSoundStatus(context)) {
                playSound();
            }
            Intent flashService = new Intent(context, FlashLightService.class);
            flashService.putExtra("torch_status", StaticData.NO);
            context.startService(flashService);
            StaticData.isFlashOn = false;
        }
    }

    /*
  * on sound
   */
    private void playSound() {
        // This is called before the flag changes, so a torch that is on is about to go off and
        // gets the off clip.
        if (StaticData.isFlashOn) {
            mp = MediaPlayer.create(context, R.raw.light_switch_off);
        } else {
            mp = MediaPlayer.create(context, R.raw.light_switch_on);
        }
        // Each call creates a new player that releases itself when playback ends; the mp field
        // only holds the latest one.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mp.start();
    }
}
