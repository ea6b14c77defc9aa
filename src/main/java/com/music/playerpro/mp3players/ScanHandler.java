/*
 * Polls storage readiness for a ScanningProgress activity. On message 0 it finishes the activity
 * if external storage is not mounted. Otherwise it queries the audio playlists content URI: a
 * non-null cursor is closed and the activity finishes with result -1, Activity.RESULT_OK. A null
 * cursor sends message 0 again after 3000 ms, so polling goes on until the query succeeds or
 * storage is not mounted.
 */
package com.music.playerpro.mp3players;

import android.database.Cursor;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

final class ScanHandler extends Handler {
    final ScanningProgress activity;

    ScanHandler( ScanningProgress activityX ) {
        activity = activityX;
    }

    @Override
    public final void handleMessage( Message msg ) {
        switch ( msg.what ) {
            case 0: {
                if ( !Environment.getExternalStorageState().equals("mounted") )
                    activity.finish();
                else {
                    Cursor cursor = MusicUtils.query(activity, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, null, null, null, null );
                    if ( cursor != null ) {
                        cursor.close();
                        activity.setResult( -1 );
                        activity.finish();
                    } else
                        sendMessageDelayed(obtainMessage(0), 3000L);
                }
            }
            break;
            default:
            break;
        }
    }
}
