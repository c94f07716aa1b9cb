// Stand-in for the ESC/POS printer library's image encoder, which no registry here serves.
package com.dantsu.escposprinter.textparser;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dantsu.escposprinter.EscPosPrinter;

public class PrinterTextParserImg {

    /**
     * Scales the bitmap to the printer's width and returns, as hex, the ESC/POS raster image command
     * (GS v 0) that prints it: one bit a pixel, set where the pixel is dark.
     */
    public static String bitmapToHexadecimalString(EscPosPrinter printer, Bitmap bitmap) {
        int width = printer.getPrinterWidthPx();
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int bytesPerRow = (width + 7) / 8;
        StringBuilder hex = new StringBuilder(String.format("1D763000%02X%02X%02X%02X",
                bytesPerRow & 0xFF, bytesPerRow >> 8, height & 0xFF, height >> 8));
        int[] pixels = new int[width];
        for (int y = 0; y < height; y++) {
            scaled.getPixels(pixels, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x += 8) {
                int b = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int p = x + bit < width ? pixels[x + bit] : Color.WHITE;
                    boolean dark = Color.alpha(p) > 127 && Color.red(p) + Color.green(p) + Color.blue(p) < 384;
                    b = b << 1 | (dark ? 1 : 0);
                }
                hex.append(String.format("%02X", b));
            }
        }
        return hex.toString();
    }
}
