package F;

import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import app.camera.BarcodeHandler;
import app.camera.CameraController;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.concurrent.CountDownLatch;

/**
 * The QR scan's frame analyzer and task listeners, selected by kind {@code a} on the target {@code b}:
 * 7 analyzes a camera frame for the CameraController target, 8 closes the frame target when its scan
 * completes, 10 hands the scanned barcodes to the BarcodeHandler target, 11 counts the latch target down.
 */
public final class a_2 implements ImageAnalysis.Analyzer, OnSuccessListener, OnCompleteListener {
    public final int a;

    public final Object b;

    public a_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void analyze(ImageProxy imageProxy) {
        CameraController controller = (CameraController) this.b;
        Image image = imageProxy.getImage();
        // A proxy without an image has nothing to scan and is released at once.
        if (image == null) {
            imageProxy.close();
            return;
        }
        InputImage inputImage = InputImage.fromMediaImage(image, imageProxy.getImageInfo().getRotationDegrees());
        controller.barcodeScanner.process(inputImage)
                .addOnSuccessListener(new a_2(10, new BarcodeHandler(0, controller)))
                .addOnCompleteListener(new a_2(8, imageProxy));
    }

    @Override
    public final void onSuccess(Object result) {
        ((BarcodeHandler) this.b).invoke(result);
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.a) {
            case 8:
                ((ImageProxy) this.b).close();
                return;
            default:
                ((CountDownLatch) this.b).countDown();
                return;
        }
    }
}
