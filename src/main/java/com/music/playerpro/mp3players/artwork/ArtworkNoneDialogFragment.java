/*
 * Shows a dialog saying no artwork was found. The message depends on the source code, album id and
 * names that newInstance stores in the arguments bundle, and the dialog's one button finishes the
 * host activity.
 */
package com.music.playerpro.mp3players.artwork;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.BaseDialogFragment;
import com.music.playerpro.mp3players.widget2.IconProvider;

public final class ArtworkNoneDialogFragment extends BaseDialogFragment {
   /**
    * The values go into the arguments Bundle so they survive fragment recreation; putPlayerColor
    * also stores values from iconProvider.
    */
   public static ArtworkNoneDialogFragment newInstance(IconProvider iconProvider, int source, long albumId, String album, String artist, String albumFolder) {
      ArtworkNoneDialogFragment fragment = new ArtworkNoneDialogFragment();
      Bundle args = new Bundle();
      args.putInt("source", source);
      args.putLong("albumid", albumId);
      args.putString("album", album);
      args.putString("artist", artist);
      args.putString("albumfolder", albumFolder);
      putPlayerColor(args, iconProvider);
      fragment.setArguments(args);
      return fragment;
   }

   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      Activity activity = this.getActivity();
      Resources resources = activity.getResources();
      Bundle args = this.getArguments();
      int source = args.getInt("source");
      // A missing album id defaults to -1, which the checks below treat as no album.
      long albumId = args.getLong("albumid", -1L);
      String album = args.getString("album");
      String artist = args.getString("artist");
      String albumFolder = args.getString("albumfolder");
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      String message = null;
      // The checks run in order. Source 25421 comes before an album id, and an album id comes
      // before sources 15421 and 35421. Any other combination leaves message null.
      if (source == 25421) {
         message = String.format(resources.getString(R.string.album_folder_artwork_none_msg), albumFolder);
         
      } else if (albumId != -1L) {
    	  message = String.format(resources.getString(R.string.album_embedded_artwork_none_msg), album);
       
      } else if (source == 15421) {
    	  message = String.format(resources.getString(R.string.artist_embedded_artwork_none_msg), artist);
     } else if (source == 35421) {
    	 message = String.format(resources.getString(R.string.artist_cached_artwork_none_msg), artist);
     }

      builder.setMessage(message).setTitle(resources.getString(R.string.artwork_none_title)).setPositiveButton(resources.getString(R.string.technical_error_ack), new FinishActivityOnClickListener(this, activity));
      return builder.create();
   }
}
