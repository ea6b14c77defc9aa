package com.music.playerpro.mp3players.artist;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the website the artist info comes from (the "powered by" link) in a browser.
 */
final class WebsiteClickListener implements View.OnClickListener {
    final Activity activity;

    WebsiteClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.last.fm")));
    }
}
