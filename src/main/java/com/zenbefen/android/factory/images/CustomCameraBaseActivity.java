/*
 * Runs a camera preview on a SquareCameraPreview surface, lets subclasses switch between the back
 * and front camera, cycle the flash mode and take a photo, and saves a bitmap to a file. The
 * preview needs both a ready surface and a resumed activity, so surfaceCreated and onResume each
 * call startCameraPreview, and the hasStartPreview flag turns the second call into a no-op.
 * onPause and surfaceDestroyed stop the preview and release the camera. Subclasses must call
 * initCameraView after setContentView and implement onPictureTaken, which receives the JPEG data
 * requested by mClickTakePicture.
 */
package com.zenbefen.android.factory.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.bitmap.BitmapCompressUtil;

import java.io.File;
import java.util.List;

/**
 * 自定义相机基类：在 camera_preview_view 上预览，切换前后摄像头、闪光灯，拍照并把照片存成文件
 */
public abstract class CustomCameraBaseActivity extends BaseSimpleActivity implements SurfaceHolder.Callback, Camera.PictureCallback {
    /**
     * Null whenever the camera is released; startCameraPreview opens it again on demand and the
     * other methods check it before use.
     */
    protected Camera mCamera;
    /**
     * Used both as a facing constant and as the index passed to Camera.open and getCameraInfo;
     * mClickCameraChange flips it between BACK and FRONT.
     */
    protected int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * True only between a successful startPreview and the next stop or shot; it blocks a double
     * start and a second takePicture until the preview restarts.
     */
    protected boolean hasStartPreview = false;
    /** 预览相对屏幕的旋转角度 */
    protected int mDisplayOrientation;
    /** 界面的方向（竖屏 0） */
    protected int mLayoutOrientation = 0;
    /**
     * Created in onCreate so onResume and onPause can always enable and disable it.
     */
    protected CameraOrientationListener mOrientationListener;
    /**
     * The requested mode; setupCamera applies it only when the device lists it as supported,
     * otherwise the value is kept but never set on the camera.
     */
    protected String mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
    private SurfaceHolder mSurfaceHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrientationListener = new CameraOrientationListener(this);
    }

    /** 在 setContentView 之后调用：绑定预览 */
    protected void initCameraView() {
        // The layout must contain a SquareCameraPreview with this id; adding the callback is what
        // later triggers surfaceCreated and the first preview.
        SquareCameraPreview preview = (SquareCameraPreview) findViewById(R.id.camera_preview_view);
        mSurfaceHolder = preview.getHolder();
        mSurfaceHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mOrientationListener.enable();
        // Only start here when the surface is already valid, such as when coming back to this
        // screen; on first launch surfaceCreated starts the preview instead.
        if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
            startCameraPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mOrientationListener.disable();
        // Stopping here also releases the camera, so the next onResume opens it again through
        // Camera.open.
        stopCameraPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopCameraPreview();
    }

    /** 打开当前摄像头并开始预览；没有摄像头时提示 */
    protected void startCameraPreview() {
        if (hasStartPreview) {
            return;
        }
        try {
            // Reuses an already open camera, as after onUploadResult, which only clears the flag
            // and never releases the camera.
            if (mCamera == null) {
                mCamera = Camera.open(mCameraId);
            }
            setupCamera();
            if (mSurfaceHolder != null) {
                mCamera.setPreviewDisplay(mSurfaceHolder);
            }
            mCamera.startPreview();
            hasStartPreview = true;
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            CustomToast.showToast(mContext, "无法打开相机", 0);
        }
    }

    private void setupCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int degrees = 0;
        // Turns the screen rotation constant into degrees so it can be combined with the sensor
        // mounting angle in info.orientation.
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // The front preview is mirrored, so the angle is negated: sensor 270 with screen 0 gives
        // (270+0)%360=270, then (360-270)%360=90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mDisplayOrientation = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Back camera example: sensor 90 with screen 0 gives (90-0+360)%360=90; with screen 90
            // it gives 0.
            mDisplayOrientation = (info.orientation - degrees + 360) % 360;
        }
        mCamera.setDisplayOrientation(mDisplayOrientation);
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes returns null when the camera has no flash settings, so both
        // checks are needed before setFlashMode.
        if (flashModes != null && flashModes.contains(mFlashMode)) {
            parameters.setFlashMode(mFlashMode);
        }
        mCamera.setParameters(parameters);
    }

    protected void stopCameraPreview() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
            releaseCamera();
        }
        hasStartPreview = false;
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /** 切换前后摄像头 */
    protected void mClickCameraChange() {
        // With fewer than two cameras there is nothing to switch to, and the running preview is
        // left untouched.
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        // The open camera must be released before another id can be opened; startCameraPreview
        // then opens the new id because mCamera is now null.
        stopCameraPreview();
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        startCameraPreview();
    }

    /** 闪光灯：关 → 开 → 自动 → 关 */
    protected void mClickCameraFlash() {
        // Any other value, including auto, wraps back to off.
        if (Camera.Parameters.FLASH_MODE_OFF.equals(mFlashMode)) {
            mFlashMode = Camera.Parameters.FLASH_MODE_ON;
        } else if (Camera.Parameters.FLASH_MODE_ON.equals(mFlashMode)) {
            mFlashMode = Camera.Parameters.FLASH_MODE_AUTO;
        } else {
            mFlashMode = Camera.Parameters.FLASH_MODE_OFF;
        }
        // With an open camera the new mode is applied at once; otherwise the next
        // startCameraPreview picks it up through setupCamera.
        if (mCamera != null) {
            try {
                setupCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** 前置摄像头没有闪光灯，隐藏闪光灯按钮 */
    protected void hideFlashView(ImageView flashView) {
        if (flashView == null) {
            return;
        }
        // INVISIBLE keeps the button's space so the bar does not shift; the selected state shows
        // whether the flash is anything but off.
        flashView.setVisibility(mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? View.INVISIBLE : View.VISIBLE);
        flashView.setSelected(!Camera.Parameters.FLASH_MODE_OFF.equals(mFlashMode));
    }

    /** 拍照，结果到 onPictureTaken */
    protected void mClickTakePicture() {
        // Ignored while the camera is closed or a shot is already in progress, because takePicture
        // needs a running preview.
        if (mCamera == null || !hasStartPreview) {
            return;
        }
        try {
            mCamera.takePicture(null, null, this);
            // Cleared so further taps are ignored until onUploadResult restarts the preview.
            hasStartPreview = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 把照片存到临时目录，回调文件路径，并重新开始预览 */
    protected void onUploadResult(Bitmap bitmap, final OnSaveResultListener listener) {
        // Named camera_<millis>.jpg in the StorageUtils directory, so each shot gets its own file.
        String path = StorageUtils.getPath(mContext) + File.separator + "camera_" + System.currentTimeMillis() + ".jpg";
        BitmapCompressUtil.saveBitmapToSD(path, bitmap, new BitmapCompressUtil.ISaveImageListener() {
            @Override
            public void success(String bitmapPath) {
                listener.onSaveImageResult(bitmapPath);
            }

            @Override
            public void failed() {
                CustomToast.showToast(mContext, "图片保存失败", 0);
                // On failure the listener gets null, as OnSaveResultListener documents, after a
                // toast.
                listener.onSaveImageResult(null);
            }
        });
        // takePicture stopped the preview; clearing the flag lets startCameraPreview call
        // startPreview again on the still-open camera.
        hasStartPreview = false;
        startCameraPreview();
    }

    /**
     * 记住设备最近的竖/横方向（0、90、180、270）
     */
    protected static class CameraOrientationListener extends OrientationEventListener {
        /**
         * Last bucketed angle; ORIENTATION_UNKNOWN readings, as when the device lies flat, leave
         * it unchanged.
         */
        private int mCurrentNormalizedOrientation;
        private int mRememberedNormalOrientation;

        public CameraOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation != ORIENTATION_UNKNOWN) {
                mCurrentNormalizedOrientation = normalize(orientation);
            }
        }

        /**
         * Buckets degrees into four sectors centred on 0, 90, 180 and 270: 46 gives 90, 225 gives
         * 180, 226 gives 270, 316 gives 0.
         */
        private int normalize(int degrees) {
            if (degrees > 315 || degrees <= 45) {
                return 0;
            }
            if (degrees > 45 && degrees <= 135) {
                return 90;
            }
            if (degrees > 135 && degrees <= 225) {
                return 180;
            }
            return 270;
        }

        /**
         * Snapshots the current bucket into mRememberedNormalOrientation and returns it, so the
         * angle read at shutter time is the one kept.
         */
        public int getRememberedNormalOrientation() {
            mRememberedNormalOrientation = mCurrentNormalizedOrientation;
            return mRememberedNormalOrientation;
        }
    }
}
