/*
 * Captures a WebView's page as a Picture and hands it out as Base64 PNG slices. A "capture"
 * request renders the page on the view's thread, waits for it, and answers "width height
 * sliceCount sliceHeight". Later "get" requests with a slice index draw that horizontal band into
 * a bitmap of sliceWidth by sliceHeight pixels. The picture and slice sizes are kept between
 * requests on this instance, so a capture must come first, and fetching the last slice drops the
 * picture.
 */
package com.welvitro.testing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.RectF;
import android.util.Base64;
import android.webkit.WebView;

import java.io.ByteArrayOutputStream;

public class PageCaptureCommand extends ObjAnswerTask {
    /**
     * Budget of 524288 that the capture divides by the page width to get the rows per slice.
     */
    private static final int MAX_SLICE_BYTES = 256 * 1024 * 2;

    private int sliceWidth;

    private int sliceHeight;

    private int sliceCount;

    Picture picture = null;

    /**
     * Posts the capture to the view's thread and waits up to ten seconds. It returns false only
     * when interrupted; the wait's own result is not checked, so the caller also tests picture for
     * null.
     */
    private boolean capturePicture(WebView webView){
        final BooleanLatch doneLatch = new BooleanLatch(false);
        webView.post(new CapturePictureTask(this, webView, doneLatch));
        try {
            doneLatch.awaitTimeout(10000L);
        } catch (InterruptedException e) {
            return false;
        }
        return true;
    }

    @Override
    protected void execute() {
        ObjectCacheHolder holder = ObjectCacheHolder.getInstance();
        int objId = ((CommandArgs) request).getElementId();
        Object obj = holder.get(objId);

        if(obj instanceof WebView) {
            final WebView webView = (WebView) obj;
            request.resolveArgs();
            if (request.args.length >= 1) {
                String action = (String) request.args[0];
                if ("get".equals(action) && request.args.length >= 2 && picture != null) {
                    // The slice index should be in 0..sliceCount-1; the rows it asks for are drawn
                    // from the stored picture.
                    int sliceIndex = (Integer) request.args[1];
                    Bitmap bmpOut = Bitmap.createBitmap(sliceWidth, sliceHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmpOut);
                    Matrix transform = new Matrix();

                    // Maps rows sliceIndex*sliceHeight to (sliceIndex+1)*sliceHeight onto the
                    // bitmap's origin. Example: sliceHeight 485 and slice 2 take page rows 970 to
                    // 1455.
                    transform.setRectToRect(new RectF(0, sliceIndex * sliceHeight, sliceWidth, (sliceIndex + 1) * sliceHeight), new RectF(0, 0, sliceWidth, sliceHeight), Matrix.ScaleToFit.START);

                    canvas.setMatrix(transform);
                    canvas.drawPicture(picture);
                    // After the last slice the picture is released, so a later "get" gets a null
                    // error until the next capture.
                    if(sliceIndex == sliceCount - 1){
                        picture = null;
                    }
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmpOut.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    bmpOut.recycle();
                    byte[] array = baos.toByteArray();
                    String pictureEncoded = Base64.encodeToString(array, Base64.DEFAULT);
                    answer.addValue(pictureEncoded.toCharArray(), char[].class.getName());
                    signal.finish();
                    return;
                } else if("capture".equals(action)){
                    try {
                        // A capture that has not finished in time leaves no picture.
                        if(!capturePicture(webView) || picture == null) {
                            setNullError();
                            signal.finish();
                            return;
                        }
                    }catch (Exception e){
                        setNullError();
                        signal.finish();
                        return;
                    }

                    int height = picture.getHeight();

                    int width = picture.getWidth();

                    // An empty page answers four zeros and no slice sizes are set.
                    if (width == 0 || height == 0) {
                        answer.addValue("0 0 0 0".toCharArray(), char[].class.getName());
                        signal.finish();
                        return;
                    }

                    sliceWidth = width;
                    // Example: width 1080 gives 524288 / 1080 = 485 rows per slice.
                    sliceHeight = MAX_SLICE_BYTES/sliceWidth;
                    // Rounds up so a partial last band gets a slice: height 2000 with 485 rows is
                    // 4 full slices with 60 rows left, so 5.
                    sliceCount = (height/sliceHeight) + (height%sliceHeight==0?0:1);

                    answer.addValue(String.format("%d %d %d %d", width, height, sliceCount, sliceHeight).toCharArray(), char[].class.getName());
                    signal.finish();
                    return;
                }
            }
        }

        setNullError();
        signal.finish();
    }
}
