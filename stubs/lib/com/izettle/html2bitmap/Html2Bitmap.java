// Stand-in for the html2bitmap library, which no registry here serves: it lays the HTML out with
// Android's own Html and StaticLayout, at 16sp zoomed by the text zoom percentage, and draws it on
// white. Rendering is synchronous and can't time out, so strict mode has nothing to enforce.
package com.izettle.html2bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.izettle.html2bitmap.content.WebViewContent;

public class Html2Bitmap {
    private final Builder builder;

    private Html2Bitmap(Builder builder) {
        this.builder = builder;
    }

    public Bitmap getBitmap() {
        Spanned text = Html.fromHtml(builder.content.source, Html.FROM_HTML_MODE_LEGACY);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(16 * builder.context.getResources().getDisplayMetrics().scaledDensity * builder.textZoom / 100);
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, builder.bitmapWidth).build();
        Bitmap bitmap = Bitmap.createBitmap(builder.bitmapWidth, layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);
        return bitmap;
    }

    public static class Builder {
        private Context context;
        private WebViewContent content;
        private int bitmapWidth = 480;
        private int textZoom = 100;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setContent(WebViewContent content) {
            this.content = content;
            return this;
        }

        public Builder setBitmapWidth(int bitmapWidth) {
            this.bitmapWidth = bitmapWidth;
            return this;
        }

        public Builder setTextZoom(Integer textZoom) {
            this.textZoom = textZoom;
            return this;
        }

        public Builder setStrictMode(boolean strictMode) {
            return this;
        }

        public Html2Bitmap build() {
            return new Html2Bitmap(this);
        }
    }
}
