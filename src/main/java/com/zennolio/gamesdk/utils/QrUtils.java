/*
 * Renders a string as a square QR code bitmap by encoding it with ZXing and copying the module
 * matrix into a pixel array, one pixel at a time.
 */
package com.zennolio.gamesdk.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 二维码（扫码支付）
 */
public class QrUtils {

    /**
     * @param content 二维码内容
     * @param size    边长（像素）
     * @return 黑白二维码图片，生成失败返回 null
     */
    public static Bitmap createQRImage(String content, int size) {
        try {
            // Requesting size by size makes the writer scale the modules and margin to fill the
            // whole square.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
            // Row-major buffer in which pixel x,y sits at y*size+x; for example, x=3, y=2 in a
            // 200-pixel square is index 403.
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Set modules become opaque black and all others opaque white, so the image
                    // has no transparency.
                    pixels[y * size + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
                }
            }
            return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
