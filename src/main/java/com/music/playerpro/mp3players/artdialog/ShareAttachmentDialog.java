/*
 * Builds a single-choice dialog for what to attach when sharing a song. "None" always comes first
 * and audio always comes last; album art and the artist image are offered only when they can be
 * found. The arguments carry the song, album and artist identifiers. The row each optional item
 * lands on is handed to ShareChoiceListener, which maps the tapped row back to a ListMode. The
 * result goes to the target fragment if one is set, else to the activity, and whichever receives
 * it must implement ShareChoiceCallback.
 */
package com.music.playerpro.mp3players.artdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artwork.AlbumArtLoader;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.util.ArrayList;
import java.util.List;

public final class ShareAttachmentDialog extends BaseDialogFragment {

    public static ShareAttachmentDialog newInstance(IconProvider iconProvider, long songId, String songPath, long albumId, String albumName, long artistId, String artistName) {
        ShareAttachmentDialog dialog = new ShareAttachmentDialog();
        Bundle args = new Bundle();

        args.putLong("songid", songId);
        args.putString("songpath", songPath);
        args.putLong("albumid", albumId);
        args.putString("albumname", albumName);
        args.putLong("artistid", artistId);
        args.putString("artistname", artistName);
        putPlayerColor(args, iconProvider);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        Resources resources = activity.getResources();
        Bundle arguments = getArguments();
        long songId = arguments.getLong("songid");
        String songPath = arguments.getString("songpath");
        long albumId = arguments.getLong("albumid");
        String albumName = arguments.getString("albumname");
        long artistId = arguments.getLong("artistid");
        String artistName = arguments.getString("artistname");
        List<String> choices = new ArrayList<String>();
        // -1 marks an option that is not offered; no row has index -1, so that option can never be
        // matched.
        int album = -1;
        int artist = -1;
        int audio = -1;
        // Index of the next row to be added; row 0 is always the "none" entry.
        int cnt = 0;

        choices.add(resources.getString(R.string.share_music_attachment_none));

        cnt++;

        // Derives the folder by keeping everything up to the last slash. For example,
        // "/music/a/song.mp3" gives index 8 and the folder "/music/a/". A path with no slash is
        // used whole.
        int lastIndex = songPath.lastIndexOf('/');
        String folderPath = songPath;
        
        if (lastIndex != -1) {
            folderPath = songPath.substring(0, lastIndex + 1);
        }

        // Only whether artwork exists matters here; the artwork itself is not kept.
        boolean albumArt = ArtworkUtils.findAlbumArt(activity, songPath, folderPath, albumName, albumId) != null;

        if (albumArt) {
            choices.add(resources.getString(R.string.share_music_attachment_album));
            album = cnt;
            cnt++;
        }

        boolean hasArtistName = !MusicUtils.isUnknown(artistName);

        // The artist image is looked up only for a known artist name.
        if (hasArtistName && AlbumArtLoader.getArtistImage(artistId, artistName, ArtworkSize.LARGE) != null) {
            choices.add(resources.getString(R.string.share_music_attachment_artist));
            artist = cnt;
            cnt++;
        }

        choices.add(resources.getString(R.string.share_music_attachment_audio));
        // Audio always takes the last row. For example, with no album art but an artist image, the
        // rows are none 0, artist 1 and audio 2, and album stays -1.
        audio = cnt;
        cnt++;

        CharSequence[] conv = new CharSequence[choices.size()];
        ShareChoiceCallback callback;

        choices.toArray(conv);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // The cast throws ClassCastException if the receiver does not implement
        // ShareChoiceCallback.
        callback = (ShareChoiceCallback) getTargetFragment();

        if (callback == null) {
            callback = (ShareChoiceCallback) activity;
        }

        builder.setTitle(resources.getString(R.string.share_music_attachment));
        // Checked item -1 means nothing is preselected; a tap fires the listener immediately, with
        // no confirm button.
        builder.setSingleChoiceItems(conv, -1, new ShareChoiceListener(this, artist, callback, album, audio));

        return builder.create();
    }
}
