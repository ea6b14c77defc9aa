/*
 * Turns a tap on the album-art menu into an action code for the caller's OnAlbumArtActionListener,
 * closing the menu before the callback runs.
 */
package com.music.playerpro.mp3players.artdialog;

import android.content.DialogInterface;

final class AlbumArtClickListener implements DialogInterface.OnClickListener {
	private final AlbumArtDialog dialog;
	private final OnAlbumArtActionListener listener;
	/**
	 * Mirrors the dialog's API-level check: when true, index 5 is the edit entry; when false,
	 * index 5 is the clear entry.
	 */
	private final boolean editAvailable;
	
	AlbumArtClickListener(final AlbumArtDialog dialog, final OnAlbumArtActionListener callback, final boolean editAvailable) {
		this.dialog = dialog;
		this.listener = callback;
		this.editAvailable = editAvailable;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int item) {
		dialog.dismiss();
		// Maps the chosen item to the caller's action code
		switch(item) {
			case 0:
				listener.onArtAction(13);
				 break;
				
			case 1:
				listener.onArtAction(32);
				 break;
				
			case 2:
				listener.onArtAction(33);
				break;
				
			case 3:	
				listener.onArtAction(35);
				break;
				
			case 4:	
				listener.onArtAction(34);
				break;
				
			case 5:
				// Index 5 is edit only when that entry was added; otherwise the list ends with
				// clear at index 5, which gets the same code 14 as index 6 does in the longer
				// list.
				if (editAvailable) {
					listener.onArtAction(73);
				} else {
					listener.onArtAction(14);
				}
	 			break;

			case 6:
				 listener.onArtAction(14);
	 			 break;
		}		
	}
}
