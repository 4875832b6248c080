package app.camera;

import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.CountDownLatch;

/**
 * The QR scan's frame analyzer and task listeners, selected by {@code kind} on the {@code target}:
 * 7 analyzes a camera frame for the CameraController target, 8 closes the frame target when its scan
 * completes, 10 hands the scanned barcodes to the BarcodeHandler target, 11 counts the latch target down.
 */
public final class QrAnalyzer implements ImageAnalysis.Analyzer, OnSuccessListener, OnCompleteListener {
    public final int kind;

    public final Object target;

    public QrAnalyzer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        CameraController controller = (CameraController) this.target;
        Image image = imageProxy.getImage();
        // A proxy without an image has nothing to scan and is released at once.
        if (image == null) {
            imageProxy.close();
            return;
        }
        InputImage inputImage = InputImage.fromMediaImage(image, imageProxy.getImageInfo().getRotationDegrees());
        controller.barcodeScanner.process(inputImage)
                .addOnSuccessListener(new QrAnalyzer(10, new BarcodeHandler(0, controller)))
                .addOnCompleteListener(new QrAnalyzer(8, imageProxy));
    }

    @Override
    public final void onSuccess(Object result) {
        ((BarcodeHandler) this.target).invoke(result);
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 8:
                ((ImageProxy) this.target).close();
                return;
            default:
                ((CountDownLatch) this.target).countDown();
                return;
        }
    }
}
