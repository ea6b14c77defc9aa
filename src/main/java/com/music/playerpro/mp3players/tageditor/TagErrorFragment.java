/*
 * Shows an error dialog built through newInstance, which stores the player colour and the file
 * path in the fragment arguments so they survive the fragment being recreated. onCreateDialog
 * reads the path back into the message.
 */
package com.music.playerpro.mp3players.tageditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.BaseDialogFragment;
import com.music.playerpro.mp3players.widget2.IconProvider;

/** Tells that the tags of the file could not be read. */
public final class TagErrorFragment extends BaseDialogFragment
{
  public static TagErrorFragment newInstance(IconProvider colorProvider, String path)
  {
    TagErrorFragment fragment = new TagErrorFragment();
    Bundle args = new Bundle();
    putPlayerColor(args, colorProvider);
    args.putString("path", path);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // The path fills the read-error string. OK has no listener, so it only dismisses the dialog.
    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.edittrack_error_title)
        .setMessage(getString(R.string.edittrack_error_read, getArguments().getString("path")))
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }
}
