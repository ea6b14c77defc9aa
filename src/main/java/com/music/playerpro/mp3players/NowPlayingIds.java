package com.music.playerpro.mp3players;

import android.os.RemoteException;

/**
 * The ids of the current track and of its neighbours in the service's queue, for the player's art
 * pages. At either end of the queue the neighbour wraps round while the whole queue repeats
 * (repeat mode 2), and is -1 otherwise.
 */
final class NowPlayingIds {
	private final PlaybackService service;

	NowPlayingIds(PlaybackService service) {
		this.service = service;
	}

	final long getAudioId() throws RemoteException {
		return service.getTrackId();
	}

	final long getNextAudioId() throws RemoteException {
		return neighbour(1);
	}

	final long getPreviousAudioId() throws RemoteException {
		return neighbour(-1);
	}

	private long neighbour(int step) throws RemoteException {
		long[] queue = service.getQueueIds();
		int index = service.getQueueIndex();
		if (queue == null || index < 0 || index >= queue.length)
			return -1L;
		int i = index + step;
		if (i < 0 || i >= queue.length) {
			if (service.getRepeatMode() != 2)
				return -1L;
			i = (i + queue.length) % queue.length;
		}
		return queue[i];
	}
}
