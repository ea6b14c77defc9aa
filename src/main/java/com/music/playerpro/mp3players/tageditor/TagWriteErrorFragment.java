package com.music.playerpro.mp3players.tageditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.BaseDialogFragment;
import com.music.playerpro.mp3players.widget2.IconProvider;

/**
 * Tells that the file (all the files when the path is null) cannot be written directly, and offers
 * to pick the storage root to grant write access to; the editor takes the grant (request 42).
 */
public final class TagWriteErrorFragment extends BaseDialogFragment
{
  public static TagWriteErrorFragment newInstance(IconProvider colorProvider, String path)
  {
    TagWriteErrorFragment fragment = new TagWriteErrorFragment();
    Bundle args = new Bundle();
    putPlayerColor(args, colorProvider);
    args.putString("path", path);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    String path = getArguments().getString("path");
    String message = path != null ? getString(R.string.edittrack_error_write, path) : getString(R.string.edittrack_error_write_multiple);
    return new AlertDialog.Builder(getActivity())
        .setTitle(R.string.edittrack_error_title)
        .setMessage(message)
        .setPositiveButton(R.string.edittrack_error_choose, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int which)
          {
            getActivity().startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 42);
          }
        })
        .setNegativeButton(android.R.string.cancel, null)
        .create();
  }
}
