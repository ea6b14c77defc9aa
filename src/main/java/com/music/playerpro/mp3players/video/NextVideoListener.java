package com.music.playerpro.mp3players.video;

import android.content.ContentUris;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

final class NextVideoListener implements MediaPlayer.OnCompletionListener {

	final VideoPlayerActivity activity;

	NextVideoListener(VideoPlayerActivity videoPlayerActivity) {
		activity = videoPlayerActivity;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		activity.currentIndex++;
		// Past the last video the list starts again from the first.
		if (activity.currentIndex == activity.nextIds.length)
			activity.currentIndex = 0;
		// The video's content URI is the external video table plus the id. For example, id 42
		// gives EXTERNAL_CONTENT_URI with "/42" appended.
		Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, activity.nextIds[activity.currentIndex]);
		activity.loadVideoInfo(uri);
		// The new URI is set and the subtitles are added before start, so playback begins on the new
		// video.
		activity.videoView.setVideoURI(uri);
		activity.addSubtitles();
		activity.videoView.start();
	}
}
