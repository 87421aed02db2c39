package ai.belnetia.app.android.flashlight.services;

import ai.belnetia.app.android.flashlight.utills.StaticData;

import android.app.Service;
import android.content.Intent;
import android.hardware.Camera;
import android.os.IBinder;

/**
 * Does the camera work for the receiver through the shared StaticData camera, so both must run in
 * the same process.
 */
public class FlashLightService extends Service {
    int mStartMode;       // indicates how to behave if the service is killed
    IBinder mBinder;      // interface for clients that bind
    boolean mAllowRebind; // indicates whether onRebind should be used
    @Override
    public void onCreate() {
        // The service is being created
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is starting, due to a call to startService()

        if(intent!=null && intent.getStringExtra("torch_status")!=null){
            // Any torch_status other than YES or NO is ignored.
            String torchStatus=intent.getStringExtra("torch_status");
            if(torchStatus.equals(StaticData.YES)){
                turnOnFlash();
            }else if(torchStatus.equals(StaticData.NO)) {
                turnOffFlash();
            }
        }

        // mStartMode is never assigned, so this always returns 0.
        return mStartMode;
    }
    /**
     * mBinder is never assigned, so binding always yields null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // A client is binding to the service with bindService()
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // All clients have unbound with unbindService()
        return mAllowRebind;
    }
    @Override
    public void onRebind(Intent intent) {
        // A client is binding to the service with bindService(),
        // after onUnbind() has already been called
    }
    @Override
    public void onStart(Intent intent, int startId) {
    }
    @Override
    public void onDestroy() {
        // The service is no longer used and is being destroyed
        release();
    }


    private void turnOnFlash() {

        if (StaticData.camera!=null && StaticData.params!=null) {

            // Parameters are re-read from the camera so the change starts from its current
            // settings.
            StaticData.params = StaticData.camera.getParameters();
            StaticData.params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            StaticData.camera.setParameters(StaticData.params);
            StaticData.camera.startPreview();

        }
    }

    // Turning Off flash
    private void turnOffFlash() {

            // Expects StaticData.camera to be open. The receiver sends NO only after checking
            // that.
            StaticData.params = StaticData.camera.getParameters();
            StaticData.params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            StaticData.camera.setParameters(StaticData.params);
            StaticData.camera.stopPreview();
            // The camera is released with the torch off, so other apps can use it.
            release();

    }


    private void release() {

        // Setting the shared camera to null makes the receiver's next getCamera call reopen it.
        if (StaticData.camera != null) {
            StaticData.camera.release();
            StaticData.camera = null;
        }
    }
}
