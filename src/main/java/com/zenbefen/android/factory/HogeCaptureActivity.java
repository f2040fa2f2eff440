/*
 * Scans camera preview frames for a QR code and acts on the first code it decodes.
 * startCameraPreview records the preview size and makes this activity the preview callback. Each
 * frame is decoded as a luminance-only image, and frames that fail are skipped. On success the
 * preview stops, the text is delivered and the activity finishes. forBroadcastData, read from the
 * bundle, chooses between posting an event and opening the text as a link.
 */
package com.zenbefen.android.factory;

import android.hardware.Camera;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zenbefen.android.factory.compwidget.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.images.CustomCameraBaseActivity;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;

/**
 * 扫一扫（Go2Util.gotoEWM）：在相机预览帧里找二维码，解出后按链接打开（Go2Util.goTo）；
 * forBroadcastData 时不打开，而把结果以 qrcode_sign / qrcode_action 事件交给网页。没有二维码的帧继续扫
 */
public class HogeCaptureActivity extends CustomCameraBaseActivity implements Camera.PreviewCallback {

    /**
     * One reader is reused for every frame and reset after each attempt, so no state carries over
     * between frames.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private Camera.Size previewSize;
    private boolean forBroadcastData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hoge_capture_layout);
        initCameraView();
        forBroadcastData = bundle.getBoolean("forBroadcastData", false);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(Util.getString(R.string.hoge_capture_title));
    }

    @Override
    protected void startCameraPreview() {
        super.startCameraPreview();
        if (mCamera != null) {
            // Read once, because every frame is decoded with these dimensions.
            previewSize = mCamera.getParameters().getPreviewSize();
            mCamera.setPreviewCallback(this);
        }
    }

    /** 预览帧（NV21，前面是亮度）：解出二维码就停止预览并交出结果 */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        String result;
        try {
            // Uses the whole frame with no crop offset and no horizontal flip, so only the first
            // width × height bytes, the luminance plane, are read.
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
                    previewSize.width, previewSize.height, 0, 0, previewSize.width, previewSize.height, false)))).getText();
        } catch (ReaderException e) {
            // A frame without a code returns quietly and the next frame tries again; the finally
            // block still resets the reader.
            return;
        } finally {
            reader.reset();
        }
        // The preview is stopped before the result is delivered and the activity finishes.
        stopCameraPreview();
        if (forBroadcastData) {
            EventUtil.getInstance().post(Constants.QRCODE_SIGN, Constants.QRCODE_ACTION, result);
        } else {
            Go2Util.goTo(mContext, "", result, "", null);
        }
        finish();
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
    }
}
