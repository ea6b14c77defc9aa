/*
 * Runs genre artwork events on the thread that owns this handler's looper. Each message carries an
 * Intent with the genre name and id extras, and every handled code redraws that genre's art
 * through updateGenreArt. One code first clears the stored art and shows a toast saying so;
 * another shows a success toast. GenreIntentReceiver2 posts the first code.
 */
package com.music.playerpro.mp3players.genre;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.artwork.ArtworkCache;

final class GenreHandler extends Handler {

    final GenreFragment fragment;

    GenreHandler(final GenreFragment genrefragment) {
        // The no-argument Handler constructor binds to the Looper of the thread that builds it, so
        // that thread must have one.
        super();
        this.fragment = genrefragment;
    }

    @Override
    public final void handleMessage(final android.os.Message m) {
        // Codes not listed here fall through the switch and are ignored.
        switch (m.what) {
            case 16426: {
                final Intent i = (Intent) m.obj;

                final String genreName = i.getStringExtra("genre");
                // A missing id extra gives -1, which is boxed into a Long before being passed on.
                final Long id = i.getLongExtra("genreid", -1);

                fragment.updateGenreArt(genreName, id);
                break;
            }
            case 16427: {
                final Intent i = (Intent) m.obj;
                final String genreName = i.getStringExtra("genre");
                final Long id = i.getLongExtra("genreid", -1);
                final SherlockFragmentActivity activity = fragment.activity;

                // The stored and cached art is cleared first, then the row's art is redrawn and the
                // clearing is reported.
                ArtworkCache.clearGenreArt(id, genreName);

                fragment.updateGenreArt(genreName, id);
                fragment.showArtClearedToast();
                break;
            }
            case 16428: {
                final Intent i = (Intent) m.obj;
                final String genreName = i.getStringExtra("genre");
                final Long id = i.getLongExtra("genreid", -1);

                fragment.updateGenreArt(genreName, id);
                fragment.showArtSuccessToast(1);
                break;
            }
        }
    }

}
