/*
 * Handles the player's track menu by switching on the clicked item's id and acting on the current
 * track's metadata stored in the activity. Some ids show dialog fragments through the support
 * fragment manager. Others start browsing, info or tag-editing activities with extras built from
 * the current track. The rest delegate to MusicUtils. Unknown ids do nothing, and every click
 * returns true, so it is always reported as handled.
 */
package com.music.playerpro.mp3players;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.music.playerpro.mp3players.album.ActivityAlbumGetInfo;
import com.music.playerpro.mp3players.artdialog.AddToPlaylistDialog;
import com.music.playerpro.mp3players.artdialog.AlbumArtDialog;
import com.music.playerpro.mp3players.artdialog.DeleteConfirmDialog;
import com.music.playerpro.mp3players.artdialog.ShareAttachmentDialog;
import com.music.playerpro.mp3players.artdialog.SongDetailsDialog;
import com.music.playerpro.mp3players.artist.ArtistGetInfoActivity;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.menu.MenuItemListener;
import com.music.playerpro.mp3players.tageditor.EditActivity;

final class OptionsMenuItemListener implements MenuItemListener
{
        final MediaPlaybackActivity activity;

        OptionsMenuItemListener(MediaPlaybackActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public final boolean onMenuItemClick(MenuItem item)
        {
            // Ids 2, 10, 16, 25, 26, 36, 37, 40, 51 and 55 match the entries MoreMenuClickListener
            // adds to the popup.
            switch (item.getItemId())
            {
            case 1:
                AddToPlaylistDialog.newFavoritesDialog(activity.trackList).show(activity.getSupportFragmentManager(), "AddToPlaylistFragment");
                break;
            case 2:
                MusicUtils.setRingtone(activity, activity.trackId);
                break;
            case 10:
                {
                // The track name is substituted into the localized confirmation text before the
                // delete dialog receives it.
                String message = String.format(activity.getString(R.string.delete_song_desc), activity.trackName);
                DeleteConfirmDialog.newInstance(activity.trackList, message).show(activity.getSupportFragmentManager(), "DeleteItemsFragment");
                break;
                }
            case 16:
                {
                // The album and artist names, the album id and the player's fullscreen flag travel
                // together as one bundle of extras.
                Bundle bundle = new Bundle();
                bundle.putString("album", activity.albumName);
                bundle.putString("artist", activity.artistName);
                bundle.putLong("albumid", activity.albumId);
                bundle.putBoolean("fullscreen", activity.fullscreen);
                Intent intent = new Intent();
                intent.setClass(activity, ActivityAlbumGetInfo.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
                }
            case 20:
                {
                Bundle bundle = new Bundle();
                bundle.putString("artist", activity.artistName);
                bundle.putLong("artistid", activity.artistId);
                bundle.putBoolean("fullscreen", activity.fullscreen);
                Intent intent = new Intent();
                intent.setClass(activity, ArtistGetInfoActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
                }
            case 24:
                MusicUtils.getLyrics(activity, activity.trackList, null, activity.settings, activity.trackInfoOptions, activity.trackPath, activity.trackName, activity.artistName, activity.artistId, activity.albumName, activity.albumId);
                break;
            case 25:
                {
                // Album and artist browsing both open the track-list browser with its menu hidden.
                // Ids are sent as strings, and the artist case also sends the name.
                Intent intent = new Intent();
                intent.setClass(activity, BrowsingActivity.class);
                intent.putExtra("browser", "tracklist");
                intent.putExtra("showmenu", false);
                intent.putExtra("album", String.valueOf(activity.albumId));
                activity.startActivity(intent);
                break;
                }
            case 26:
                {
                Intent intent = new Intent();
                intent.setClass(activity, BrowsingActivity.class);
                intent.putExtra("browser", "tracklist");
                intent.putExtra("showmenu", false);
                intent.putExtra("artist", String.valueOf(activity.artistId));
                intent.putExtra("artistname", activity.artistName);
                activity.startActivity(intent);
                break;
                }
            case 28:
                ShareAttachmentDialog.newInstance(activity.trackList, activity.trackId, activity.trackPath, activity.albumId, activity.albumName, activity.artistId, activity.artistName).show(activity.getSupportFragmentManager(), "ShareFragment");
                break;
            case 36:
                {
                Intent intent = new Intent();
                intent.setClass(activity, EditActivity.class);
                intent.putExtra("trackid", activity.trackId);
                intent.putExtra("trackpath", activity.trackPath);
                intent.putExtra("fullscreen", activity.fullscreen);
                // Request code 36, the same value as the menu id, is the code the activity's
                // onActivityResult receives when the editor returns.
                activity.startActivityForResult(intent, 36);
                break;
                }
            case 37:
                MusicUtils.searchTrack(activity, activity.trackName, activity.albumName, activity.artistName);
                break;
            case 40:
                // The album id is boxed to a Long for the artwork lookup, and the result is given
                // to the dialog along with the track list.
                AlbumArtDialog.newInstance(activity.trackList, ArtworkUtils.findArtwork(activity, Long.valueOf(activity.albumId))).show(activity.getSupportFragmentManager(), "ManageArtworkFragment");
                break;
            case 51:
                // Opens the folder part of the track path, so /music/rock/a.mp3 selects
                // /music/rock. A null path, or one with no slash, opens nothing.
                if (activity.trackPath != null)
                {
                    int i = activity.trackPath.lastIndexOf("/");
                    if (i != -1)
                    {
                        Intent intent = new Intent();
                        intent.setClass(activity, BrowsingActivity.class);
                        intent.putExtra("browser", "folder");
                        intent.putExtra("showmenu", false);
                        intent.putExtra("selectedfolder", activity.trackPath.substring(0, i));
                        activity.startActivity(intent);
                    }
                }
                break;
            case 55:
                SongDetailsDialog.newInstance(activity.trackList, activity.trackId).show(activity.getSupportFragmentManager(), "ViewSongDetailsFragment");
                break;
            default:
                break;
            }
            return true;
        }
}
