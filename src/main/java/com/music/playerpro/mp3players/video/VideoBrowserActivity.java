/*
 * Acts only as a redirect: it starts BrowsingActivity with the extra browser=video and then
 * finishes itself at once. The window has no title and a 0 by 0 layout, so nothing is shown during
 * the hand-off.
 */
package com.music.playerpro.mp3players.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.BrowsingActivity;

public class VideoBrowserActivity extends SherlockFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(0, 0);
        
        Intent startIntent = new Intent();
        startIntent.setClass(this, BrowsingActivity.class);
        startIntent.putExtra("browser", "video");
        // With CLEAR_TOP, an existing BrowsingActivity in the task is brought forward and the
        // activities above it are closed, instead of stacking a new copy.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startIntent);
        
        finish();
    }
}
