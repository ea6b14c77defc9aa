/*
 * Builds a send intent for one song from values that the static factories store in the fragment's
 * arguments, optionally with a content address for an image or audio attachment. onCreate keeps
 * the instance across configuration changes and starts AttachmentTask. Both the task's
 * onPostExecute and onResume call share, so the chooser opens on whichever of the two comes last,
 * once the attachment is known and the fragment is resumed. After starting the chooser the
 * fragment removes itself, so each instance shares at most once.
 */
package com.music.playerpro.mp3players;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;

import com.actionbarsherlock.app.SherlockFragment;
import com.music.playerpro.mp3players.artwork.AlbumArtLoader;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;

import java.io.File;

/**
 * Retained fragment without a view that shares a song: the text "title - artist", with the
 * artist's picture, the album's art or the audio file attached (or nothing). The attachment is
 * looked up off the main thread; then the system's share chooser is shown and the worker removes
 * itself.
 */
public final class ShareWorker extends SherlockFragment {
	/**
	 * Kind codes stored under "kind"; doInBackground switches on them, and KIND_TEXT falls to its
	 * default branch, which gives no attachment.
	 */
	private static final int KIND_TEXT = 0;
	private static final int KIND_ARTIST = 1;
	private static final int KIND_ALBUM = 2;
	private static final int KIND_SONG = 3;

	/**
	 * Written by AttachmentTask: the content address to attach, or null for text only, and the
	 * MIME type to send with it.
	 */
	private Uri attachment;
	private String mimeType;
	/**
	 * Becomes true only when the task has delivered its result, so share does nothing before that.
	 */
	private boolean finished;

	/**
	 * All values travel in the arguments Bundle, which the fragment manager keeps with the
	 * fragment.
	 */
	private static ShareWorker create(int kind, String trackName, String artistName, long id, String albumName) {
		ShareWorker worker = new ShareWorker();
		Bundle args = new Bundle();
		args.putInt("kind", kind);
		args.putString("trackname", trackName);
		args.putString("artistname", artistName);
		args.putLong("id", id);
		args.putString("albumname", albumName);
		worker.setArguments(args);
		return worker;
	}

	public static ShareWorker forArtist(String trackName, long artistId, String artistName) {
		return create(KIND_ARTIST, trackName, artistName, artistId, null);
	}

	public static ShareWorker forAlbum(String trackName, long albumId, String albumName, String artistName) {
		return create(KIND_ALBUM, trackName, artistName, albumId, albumName);
	}

	public static ShareWorker forSong(long trackId, String trackName, String artistName) {
		return create(KIND_SONG, trackName, artistName, trackId, null);
	}

	public static ShareWorker forText(String trackName, String artistName) {
		// Text-only sharing needs no id, so -1 is stored.
		return create(KIND_TEXT, trackName, artistName, -1L, null);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Retained so the running task and its result stay with this instance across a rotation.
		setRetainInstance(true);
		// The application context is passed because the task can outlive the activity that created
		// the fragment.
		new AttachmentTask(getActivity().getApplicationContext()).execute();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Covers the case where the task finished while the host was paused and share returned
		// early.
		share();
	}

	/** The image file shared through the media library, which hands out a content address. */
	static Uri publishImage(Context context, File file, String name) {
		// Any exception from the media library gives null, which share treats as no attachment.
		try {
			String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
			return url == null ? null : Uri.parse(url);
		} catch (Exception e) {
			return null;
		}
	}

	/** Runs once the attachment is known and the host is showing. */
	private void share() {
		Activity activity = getActivity();
		if (!finished || activity == null || !isResumed()) {
			return;
		}
		Bundle args = getArguments();
		String trackName = args.getString("trackname");
		String artistName = args.getString("artistname");
		// For example, track "Song" with artist "Band" gives "Song - Band"; an artist that
		// MusicUtils.isUnknown accepts gives just "Song".
		String text = MusicUtils.isUnknown(artistName) ? trackName : trackName + " - " + artistName;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_SUBJECT, trackName);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (attachment != null) {
			intent.setType(mimeType);
			intent.putExtra(Intent.EXTRA_STREAM, attachment);
			// Lets the app picked in the chooser read the attached content address.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			intent.setType("text/plain");
		}
		activity.startActivity(Intent.createChooser(intent, getString(R.string.share_music)));
		// The state-loss variant does not throw if the host's state has already been saved.
		getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
	}

	private final class AttachmentTask extends AsyncTask<Void, Void, Uri> {
		private final Context context;

		AttachmentTask(Context context) {
			this.context = context;
		}

		@Override
		protected final Uri doInBackground(Void... params) {
			// Reads the arguments Bundle of the enclosing fragment.
			Bundle args = getArguments();
			long id = args.getLong("id");
			switch (args.getInt("kind")) {
			case KIND_ARTIST: {
				File file = AlbumArtLoader.getArtistImage(Long.valueOf(id), args.getString("artistname"), ArtworkSize.LARGE);
				mimeType = "image/*";
				// A found picture is copied into the media library through publishImage so it can
				// be sent as a content address; no file gives null.
				return file == null ? null : publishImage(context, file, args.getString("artistname"));
			}
			case KIND_ALBUM: {
				File file = ArtworkUtils.findAlbumArt(context, null, null, args.getString("albumname"), id);
				mimeType = "image/*";
				return file == null ? null : publishImage(context, file, args.getString("albumname"));
			}
			case KIND_SONG:
				mimeType = "audio/*";
				// Songs need no file lookup: the id is appended to the external audio table
				// address, e.g. id 42 adds "/42".
				return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
			default:
				return null;
			}
		}

		@Override
		protected final void onPostExecute(Uri result) {
			// Runs on the main thread, so share can start the chooser from here.
			attachment = result;
			finished = true;
			share();
		}
	}
}
