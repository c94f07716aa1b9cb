// Stand-in for the html2bitmap library's content, which no registry here serves: the HTML to render.
package com.izettle.html2bitmap.content;

public class WebViewContent {
    public final String source;

    private WebViewContent(String source) {
        this.source = source;
    }

    public static WebViewContent html(String html) {
        return new WebViewContent(html);
    }
}
