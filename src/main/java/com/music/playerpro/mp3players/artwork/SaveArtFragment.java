package com.music.playerpro.mp3players.artwork;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.music.playerpro.mp3players.ResultCallback;

import java.io.File;

/**
 * Headless worker of the art cropper: saves the cropped image (a temporary file) as the art of an
 * album, artist or genre, deletes the file, and ends the cropper with the outcome. It is kept
 * across a configuration change, and an outcome that arrives while no activity is attached is
 * handed over once one is.
 */
public final class SaveArtFragment extends Fragment implements ResultCallback {
	private static final int ALBUM = 0;
	private static final int ARTIST = 1;
	private static final int GENRE = 2;

	private Boolean outcome;

	public static SaveArtFragment forAlbum(long albumId, String album, String path) {
		return create(ALBUM, albumId, album, path);
	}

	public static SaveArtFragment forArtist(long artistId, String artist, String path) {
		return create(ARTIST, artistId, artist, path);
	}

	public static SaveArtFragment forGenre(long genreId, String genre, String path) {
		return create(GENRE, genreId, genre, path);
	}

	private static SaveArtFragment create(int kind, long id, String name, String path) {
		SaveArtFragment fragment = new SaveArtFragment();
		Bundle args = new Bundle();
		args.putInt("kind", kind);
		args.putLong("id", id);
		args.putString("name", name);
		args.putString("path", path);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		Bundle args = getArguments();
		long id = args.getLong("id");
		String name = args.getString("name");
		String path = args.getString("path");
		switch (args.getInt("kind")) {
		case ALBUM:
			new AlbumArtLoadTask(getActivity().getApplicationContext(), null, name, id, path, this).execute();
			break;
		case ARTIST:
			new ArtSaveTask(getActivity().getApplicationContext(), id, name, null, path, this).execute();
			break;
		default:
			new GenreArtTask(getActivity().getApplicationContext(), Long.valueOf(id), name, path, this).execute();
			break;
		}
	}

	@Override
	public void onResult(Object result) {
		new File(getArguments().getString("path")).delete();
		outcome = Boolean.TRUE.equals(result);
		deliver();
	}

	@Override
	public void onResume() {
		super.onResume();
		deliver();
	}

	private void deliver() {
		ArtCropperActivity activity = (ArtCropperActivity) getActivity();
		if (outcome != null && activity != null && isResumed()) {
			activity.finishWithResult(outcome);
		}
	}
}
