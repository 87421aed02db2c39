/*
 * Sets up the launcher screen: it asks for camera and phone-state permissions, registers a
 * VolumeButtonReceiver for screen-on and screen-off broadcasts for as long as the activity lives,
 * and binds two switches to settings stored through CommonUtils. Each switch is first set from the
 * stored value and then given a listener that writes every later change back, so the switch and
 * the store stay in step.
 */
package ai.belnetia.app.android.flashlight;

import ai.belnetia.app.android.flashlight.broadcastReceiver.VolumeButtonReceiver;
import ai.belnetia.app.android.flashlight.utills.CommonUtils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

/**
 * Launcher screen: registers the power-button receiver for screen on/off and holds the shortcut
 * and sound switches.
 */
public class MainActivity extends Activity {
    /**
     * Held so onDestroy can unregister the same instance that onCreate registered.
     */
    VolumeButtonReceiver volumeButtonReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, 1);

        // Screen on/off reach only a receiver registered from code.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        volumeButtonReceiver = new VolumeButtonReceiver();
        registerReceiver(volumeButtonReceiver, filter);

        Switch shortcut = findViewById(R.id.shortcut);
        // setChecked runs before the listener is attached, so loading the stored value does not
        // trigger a write back to the store; the sound switch follows the same order.
        shortcut.setChecked(CommonUtils.getInstance(this).getShortcutStatus(this));
        shortcut.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CommonUtils.getInstance(MainActivity.this).setShortcutStatusON(MainActivity.this);
                } else {
                    CommonUtils.getInstance(MainActivity.this).setShortcutStatusOFF(MainActivity.this);
                }
            }
        });

        Switch sound = findViewById(R.id.sound);
        sound.setChecked(CommonUtils.getInstance(this).getSoundStatus(this));
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    CommonUtils.getInstance(MainActivity.this).setSoundStatusON(MainActivity.this);
                } else {
                    CommonUtils.getInstance(MainActivity.this).setSoundStatusOFF(MainActivity.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy ends the screen-event subscription together with
        // the activity, leaving no receiver registered for ACTION_SCREEN_OFF afterwards.
        unregisterReceiver(volumeButtonReceiver);
        super.onDestroy();
    }
}
