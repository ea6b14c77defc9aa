/*
 * Dispatches playback and widget commands sent either as an intent action or as a string "command"
 * extra; the first matching branch wins, so at most one runs. Transport commands call straight
 * into the service. Widget commands either redraw a widget provider for the given appWidgetIds or
 * broadcast a snapshot of the current track and modes under a widgetpack action. All state read or
 * changed here lives on the service.
 */
package com.music.playerpro.mp3players;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.music.playerpro.mp3players.widget.MediaAppWidgetProvider;
import com.music.playerpro.mp3players.widget.MediaAppWidgetProviderLarge;
import com.music.playerpro.mp3players.widget.MediaAppWidgetProviderMedium;
import com.music.playerpro.mp3players.widget.MediaAppWidgetProviderPlus;
import com.music.playerpro.mp3players.widget.MediaAppWidgetProviderSmall;

final class CommandReceiver extends BroadcastReceiver
{
    final MediaPlaybackService service;

    CommandReceiver(MediaPlaybackService aMediaPlaybackService)
    {
        service = aMediaPlaybackService;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        String command = intent.getStringExtra("command");
        // Literals sit on the left of equals, so a null action or a missing command extra fails
        // every test and the broadcast is ignored.
        if ("next".equals(command) || "com.music.playerpro.mp3players.musicservicecommand.next".equals(action))
        {
            service.next(true);
        } else if ("previous".equals(command) || "com.music.playerpro.mp3players.musicservicecommand.previous".equals(action))
        {
            service.previous();
        } else if ("togglepause".equals(command) || "com.music.playerpro.mp3players.musicservicecommand.togglepause".equals(action))
        {
            if (MediaPlaybackService.playing)
            {
                service.pause();
                // Clearing pausedByFocusLoss after a user pause keeps a later audio focus gain
                // from restarting playback, because the focus-gain path in PlaybackHandler resumes
                // only when that flag is set.
                service.pausedByFocusLoss = false;
            } else
            {
                service.play();
            }
        } else if ("pause".equals(command) || "com.music.playerpro.mp3players.musicservicecommand.pause".equals(action))
        {
            service.pause();
            service.pausedByFocusLoss = false;
        } else if ("play".equals(command))
        {
            // play, stop and partyshuffle are matched only through the command extra, never
            // through an action.
            service.play();
        } else if ("stop".equals(command))
        {
            // Stop halts playback, rewinds to 0 and drops the focus-loss flag, so a later focus
            // gain will not resume playback.
            service.haltPlayback();
            service.seek(0L);
            service.pausedByFocusLoss = false;
        } else if ("com.music.playerpro.mp3players.musicservicecommand.shuffle".equals(command) || "com.music.playerpro.mp3players.musicservicecommand.shuffle".equals(action))
        {
            service.toggleShuffle();
        } else if ("partyshuffle".equals(command))
        {
            // Party shuffle toggles between shuffle modes 2 and 0; from mode 1 it goes to 2.
            if (service.shuffleMode == 2)
                service.setShuffleMode(0);
            else
                service.setShuffleMode(2);
        } else if ("com.music.playerpro.mp3players.musicservicecommand.repeat".equals(command) || "com.music.playerpro.mp3players.musicservicecommand.repeat".equals(action))
        {
            service.cycleRepeatMode();
        } else if ("appwidgetupdate".equals(command))
        {
            // The appwidget update commands redraw only the widget ids carried in the intent,
            // while the widgetpack commands broadcast track data instead.
            MediaAppWidgetProvider.updateWidgets(service, intent.getIntArrayExtra("appWidgetIds"));
        } else if ("widgetpackupdatedefault".equals(command))
        {
            // The default pack broadcast carries artist, track, album, play state, album and
            // artist ids, file path, the embedded-art preference, and queue position and length.
            Intent intent2 = new Intent("com.music.playerpro.mp3players.widgetpack.updatedefault");
            intent2.putExtra("artist", service.getArtistName());
            intent2.putExtra("track", service.getTrackName());
            intent2.putExtra("album", service.getAlbumName());
            intent2.putExtra("playing", MediaPlaybackService.isPlaying());
            intent2.putExtra("albumid", service.getAlbumId());
            intent2.putExtra("artistid", service.getArtistId());
            intent2.putExtra("filepath", service.getPath());
            intent2.putExtra("preferid3", service.preferences.isEmbeddedArtPreferred());
            intent2.putExtra("queuepos", service.getQueuePosition());
            intent2.putExtra("queuelength", service.getQueueLength());
            service.sendBroadcast(intent2);
        } else if ("appwidgetsmallupdate".equals(command))
        {
            MediaAppWidgetProviderSmall.updateWidgets(service, intent.getIntArrayExtra("appWidgetIds"));
        } else if ("widgetpackupdatesmall".equals(command))
        {
            // The small pack omits the album and the queue fields.
            Intent intent1 = new Intent("com.music.playerpro.mp3players.widgetpack.updatesmall");
            intent1.putExtra("artist", service.getArtistName());
            intent1.putExtra("track", service.getTrackName());
            intent1.putExtra("playing", MediaPlaybackService.isPlaying());
            intent1.putExtra("albumid", service.getAlbumId());
            intent1.putExtra("artistid", service.getArtistId());
            intent1.putExtra("filepath", service.getPath());
            intent1.putExtra("preferid3", service.preferences.isEmbeddedArtPreferred());
            service.sendBroadcast(intent1);
        } else if ("appwidgetmediumupdate".equals(command))
        {
            MediaAppWidgetProviderMedium.updateWidgets(service, intent.getIntArrayExtra("appWidgetIds"));
        } else if ("widgetpackupdatemedium".equals(command))
        {
            // The medium pack adds repeat and shuffle modes to the small pack's fields.
            Intent intent7 = new Intent("com.music.playerpro.mp3players.widgetpack.updatemedium");
            intent7.putExtra("artist", service.getArtistName());
            intent7.putExtra("track", service.getTrackName());
            intent7.putExtra("playing", MediaPlaybackService.isPlaying());
            intent7.putExtra("albumid", service.getAlbumId());
            intent7.putExtra("artistid", service.getArtistId());
            intent7.putExtra("filepath", service.getPath());
            intent7.putExtra("preferid3", service.preferences.isEmbeddedArtPreferred());
            intent7.putExtra("repeatmode", service.getRepeatMode());
            intent7.putExtra("shufflemode", service.getShuffleMode());
            service.sendBroadcast(intent7);
        } else if ("appwidgetlargeupdate".equals(command))
        {
            MediaAppWidgetProviderLarge.updateWidgets(service, intent.getIntArrayExtra("appWidgetIds"));
        } else if ("widgetpackupdatelarge".equals(command))
        {
            Intent intent6 = new Intent("com.music.playerpro.mp3players.widgetpack.updatelarge");
            // The track fields are read once into locals, so the same values feed both the extras
            // and the rating lookup below.
            String s6 = service.getArtistName();
            String s7 = service.getAlbumName();
            String s8 = service.getTrackName();
            String s9 = service.getPath();
            intent6.putExtra("artist", s6);
            intent6.putExtra("album", s7);
            intent6.putExtra("track", s8);
            intent6.putExtra("playing", MediaPlaybackService.isPlaying());
            intent6.putExtra("albumid", service.getAlbumId());
            intent6.putExtra("artistid", service.getArtistId());
            intent6.putExtra("filepath", s9);
            intent6.putExtra("preferid3", service.preferences.isEmbeddedArtPreferred());
            intent6.putExtra("repeatmode", service.getRepeatMode());
            intent6.putExtra("shufflemode", service.getShuffleMode());
            intent6.putExtra("rating", service.getRating(s8, s6, s7, s9));
            service.sendBroadcast(intent6);
        } else if ("appwidgetplusupdate".equals(command))
        {
            MediaAppWidgetProviderPlus.updateWidgets(service, intent.getIntArrayExtra("appWidgetIds"));
        } else if ("widgetpackupdateplus".equals(command))
        {
            // The plus pack is built by the service's own sendWidgetPackUpdate, which is given the
            // action to broadcast.
            service.sendWidgetPackUpdate(new String[] {
                "com.music.playerpro.mp3players.widgetpack.updateplus"
            });
        }
    }
}
