/*
 * WebView client that copies each new zoom level of the lyrics page into the activity's scale
 * field.
 */
package com.music.playerpro.mp3players.track;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LyricsWebViewClient extends WebViewClient {
    final ActivityDisplayLyrics activity;

    LyricsWebViewClient(ActivityDisplayLyrics activityDisplayLyrics) {
        this.activity = activityDisplayLyrics;
    }

    @Override
    public final void onScaleChanged(WebView webView, float f, float f2) {
        super.onScaleChanged(webView, f, f2);
        // The third argument is the new scale; the old scale is not kept.
        this.activity.scale = f2;
    }
}
