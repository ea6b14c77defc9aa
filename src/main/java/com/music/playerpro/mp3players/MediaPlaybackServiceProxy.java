/*
 * Forwards each PlaybackService call across a process boundary by flattening it into a Parcel and
 * handing it to the IBinder kept from construction. Every method follows the same path: obtain a
 * request and a reply Parcel, write the interface descriptor, write the arguments in parameter
 * order, and call transact with a method-specific code and flags 0, so the caller waits for the
 * far side to answer. It then rethrows any exception the far side wrote and decodes the result.
 * The only shared state is the binder, which is set once in the constructor and also returned by
 * asBinder. The codes run from 1 to 93 without gaps. Each pairing of code, argument order and
 * reply type must match what the receiving side reads and writes, or the two sides will read each
 * other's data wrongly.
 */
package com.music.playerpro.mp3players;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of PlaybackService for a binder in another process: each method writes the
 * interface token and its arguments in the order MediaPlaybackServiceStub reads them, sends its
 * code, and reads the reply.
 */
final class MediaPlaybackServiceProxy implements PlaybackService {
	/**
	 * Every transaction goes to this binder. Only the constructor assigns it and nothing reassigns
	 * it, so all calls made through one proxy reach the same target.
	 */
	private IBinder remote;

	/**
	 * Stores the binder without checking it. A null binder is accepted here and only fails, with a
	 * NullPointerException, at the first transact call.
	 */
	MediaPlaybackServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	/**
	 * Returns the wrapped binder itself rather than a new object, so code that compares binders,
	 * or sends this service on in another Parcel, sees the same remote object.
	 */
	public IBinder asBinder() {
		return this.remote;
	}

	/**
	 * Sends code 1 with the path followed by the flag. The flag travels as an int, 1 or 0, so
	 * enqueueFile("a.mp3", true) puts the token, the string "a.mp3" and the int 1 into the
	 * request, in that order.
	 */
	public void enqueueFile(String path, boolean playNow) throws RemoteException {
		// Both Parcels come from the platform pool and must be handed back with recycle once the
		// reply is decoded. Neither may be touched after the finally block has run.
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			// The descriptor lets the receiving side check that the request was meant for this
			// interface before it reads any arguments. Every method here writes the identical
			// string first.
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeString(path);
			_data.writeInt(((playNow) ? 1 : 0));
			// Flags 0 makes this a two-way call that blocks the calling thread until the far side
			// writes its reply. The boolean that transact returns is not checked.
			this.remote.transact(1, _data, _reply, 0);
			// Rethrows an exception the far side recorded in the reply, so a failure in the
			// service surfaces here as an exception instead of a normal return. It must come
			// before any result is read, because the exception header sits at the start of the
			// reply.
			_reply.readException();
		} finally {
			// The finally block returns both Parcels even when transact or readException throws,
			// so a failing remote call does not keep pooled Parcels out of the pool.
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 2 carries only the path. A null path is written as a null string, which the far side
	 * reads back as null.
	 */
	public void openFile(String path) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeString(path);
			this.remote.transact(2, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 3 sends the whole id array followed by action. writeLongArray puts the length before
	 * the elements, so a null array goes out as length -1 and an empty one as length 0, and the
	 * far side can tell the two apart.
	 */
	public void enqueueIds(long[] ids, int action) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeLongArray(ids);
			_data.writeInt(action);
			this.remote.transact(3, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Methods with a result declare it before the try, so it can be returned after the finally has
	 * recycled the Parcels. If readException throws, the return is never reached and no value
	 * escapes.
	 */
	public int getPosition() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(4, _data, _reply, 0);
			_reply.readException();
			// The int is read only after the exception header, which matches the order the reply
			// is laid out in.
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Same layout as getPosition, with code 5: no arguments and a single int in the reply.
	 */
	public int getQueueIndex() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(5, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 6 sends no arguments and decodes one int from the reply.
	 */
	public int getTrackCount() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(6, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 7 returns one int. Its range and units are whatever the far side writes.
	 */
	public int getBufferPercent() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(7, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Booleans come back as ints. Any nonzero value decodes as true, so a reply of 1 or 2 gives
	 * true and only 0 gives false.
	 */
	public boolean isPrepared() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(8, _data, _reply, 0);
			_reply.readException();
			// Comparing with 0 instead of 1 keeps the decoding tolerant of any nonzero encoding
			// the far side might use.
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Calls with no arguments and no result still wait for the reply and read its exception
	 * header. When this returns normally, the far side has finished handling code 9.
	 */
	public void skipNext() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(9, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 10, with the same empty request and an exception-only reply as skipNext.
	 */
	public void skipPrevious() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(10, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 11. Because the call is two-way, a remote exception thrown while pausing reaches the
	 * caller here.
	 */
	public void pause() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(11, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 12, with no arguments and nothing read back beyond the exception header.
	 */
	public void stop() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(12, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 13, laid out like pause and stop.
	 */
	public void resume() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(13, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 14 sends nothing beyond the token. Any state it flips lives on the far side, and this
	 * proxy does not track it.
	 */
	public void toggleMute() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(14, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 15 encodes the flag as 1 or 0 in an int, the same boolean encoding used by every
	 * boolean argument in this class.
	 */
	public void setEqualizerEnabled(boolean enabled) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(15, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 16 returns an int, read with readInt after the exception header.
	 */
	public int getBufferSize() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(16, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Reads a long, unlike getPosition, which reads an int. A long takes eight bytes in the reply
	 * and an int four, so swapping the read type would misalign the data.
	 */
	public long getCurrentPosition() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(17, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 18 returns a long, decoded the same way as getCurrentPosition.
	 */
	public long getDuration() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(18, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Sends a long and reads a long back. The returned value is whatever the far side writes, not
	 * an echo of the argument.
	 */
	public long seekTo(long position) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeLong(position);
			this.remote.transact(19, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * readString yields null when the far side wrote a null string, so callers of this and the
	 * other string getters must handle null.
	 */
	public String getTrackName() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(20, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 21, with the same string reply and null handling as getTrackName.
	 */
	public String getArtistName() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(21, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 22 returns a long read with readLong.
	 */
	public long getAlbumId() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(22, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 23 returns a string that may be null.
	 */
	public String getAlbumName() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(23, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 24 returns a long. The proxy passes the value through unchanged.
	 */
	public long getTrackId() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(24, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 25 uses the same layout as enqueueIds: the length-prefixed array first, then one int.
	 * Writing position before the array would make the far side read the wrong values.
	 */
	public void insertIds(long[] ids, int position) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeLongArray(ids);
			_data.writeInt(position);
			this.remote.transact(25, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * createLongArray allocates a fresh array from the length prefix, and a length of -1 gives
	 * null. Callers must therefore handle a null queue as well as an empty one.
	 */
	public long[] getQueueIds() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long[] _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(26, _data, _reply, 0);
			_reply.readException();
			// The array is built before the finally runs, so it stays valid after the reply Parcel
			// is recycled.
			_result = _reply.createLongArray();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * from is written before to. Swapping the two writes would swap the indices the far side
	 * receives.
	 */
	public void moveQueueItem(int from, int to) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(from);
			_data.writeInt(to);
			this.remote.transact(27, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 28 sends the mode as a plain int. The proxy does no range checking, so any int reaches
	 * the far side.
	 */
	public void setRepeatMode(int mode) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(mode);
			this.remote.transact(28, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 29 returns a string, which may be null.
	 */
	public String getPath() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(29, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 30 returns a possibly null string.
	 */
	public String getGenre() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		String _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(30, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readString();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 31 returns a long.
	 */
	public long getFileSize() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(31, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 32, with one long read after the exception header.
	 */
	public long getBitrate() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(32, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 33, decoded with readLong like the other long getters.
	 */
	public long getSampleRate() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(33, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 34, with no arguments and no result, but the caller still blocks until the far side
	 * replies.
	 */
	public void reload() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(34, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 35 sends a single int index. Bounds are not checked here.
	 */
	public void removeAt(int index) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(index);
			this.remote.transact(35, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 36 returns an int read from the reply.
	 */
	public int getAudioSessionId() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(36, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * first is written before last, and an int result comes back. Its meaning is whatever the far
	 * side writes for code 37.
	 */
	public int removeRange(int first, int last) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(first);
			_data.writeInt(last);
			this.remote.transact(37, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 38 sends one long and reads back one int. The proxy adds no handling of its own for a
	 * missing id.
	 */
	public int indexOfId(long id) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeLong(id);
			this.remote.transact(38, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 39 sends the session id as an int, with no result beyond the exception header.
	 */
	public void setAudioSession(int sessionId) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(sessionId);
			this.remote.transact(39, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 40 returns the mode as an int, the counterpart of the int written by setRepeatMode.
	 */
	public int getRepeatMode() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(40, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 41 returns an int, paired with the int written by setShuffleMode.
	 */
	public int getShuffleMode() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(41, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 42, an exception-only reply with no arguments.
	 */
	public void clearQueue() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(42, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 43, sent with only the interface token.
	 */
	public void prepareNext() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(43, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 44, with an empty request and an exception-only reply.
	 */
	public void resumeAfterCall() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(44, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 45, which blocks until the far side returns from handling it.
	 */
	public void reloadLibrary() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(45, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Sends the callback as a binder rather than as an object, so the far side receives a handle
	 * it can use to call it, and then decodes an int reply as a boolean.
	 */
	public boolean registerCallback(IServiceReadyCallback callback) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			// The conditional avoids calling asBinder on a null callback. A null callback is sent
			// as a null binder, which the far side reads back as null.
			_data.writeStrongBinder(((callback != null)) ? (callback.asBinder()) : (null));
			this.remote.transact(46, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 47 returns a boolean decoded as nonzero-means-true.
	 */
	public boolean isPlaying() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(47, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 48 sends one int. Units and range are decided by the far side.
	 */
	public void setPlaybackSpeed(int speed) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(speed);
			this.remote.transact(48, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 49 writes one int argument.
	 */
	public void setPitch(int pitch) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(pitch);
			this.remote.transact(49, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 50 writes one int argument.
	 */
	public void setEqualizerBand(int band) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(band);
			this.remote.transact(50, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 51 writes one int argument.
	 */
	public void setEqualizerPreset(int preset) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(preset);
			this.remote.transact(51, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 52 sends the flag as 1 or 0.
	 */
	public void setCrossfade(boolean enabled) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(52, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 53 reads an int and treats any nonzero value as true.
	 */
	public boolean isStreaming() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(53, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 54 sends the boolean encoded as an int.
	 */
	public void setNormalization(boolean enabled) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(54, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 55 sends the flag as an int, 1 for true.
	 */
	public void setSkipSilence(boolean enabled) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(55, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 56 forwards the int unchanged.
	 */
	public void setSortOrder(int order) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(order);
			this.remote.transact(56, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 57 returns an int. It is a separate transaction from getTrackCount, which uses code 6.
	 */
	public int getQueueSize() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(57, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 58 writes one int argument.
	 */
	public void setFilterLevel(int level) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(level);
			this.remote.transact(58, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Writes two floats, left then right. The far side reads them in the same order, so reversing
	 * the writes would mirror the two values.
	 */
	public void setPan(float left, float right) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeFloat(left);
			_data.writeFloat(right);
			this.remote.transact(59, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 60 sends the flag as an int, 1 or 0.
	 */
	public void setReplayGain(boolean enabled) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(60, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 61 sends the boolean as an int.
	 */
	public void setMono(boolean enabled) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(61, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 62 sends one int.
	 */
	public void setEchoLevel(int level) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(level);
			this.remote.transact(62, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 63 writes a single float. The proxy applies no clamping.
	 */
	public void setVolume(float volume) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeFloat(volume);
			this.remote.transact(63, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 64 writes a single float.
	 */
	public void setBalance(float balance) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeFloat(balance);
			this.remote.transact(64, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 65 encodes the flag as 1 or 0.
	 */
	public void setSurround(boolean enabled) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(65, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 66 sends the mode as an int.
	 */
	public void setShuffleMode(int mode) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(mode);
			this.remote.transact(66, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 67 sends one int index.
	 */
	public void setQueuePosition(int index) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(index);
			this.remote.transact(67, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 68 returns a long.
	 */
	public long getArtistId() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		long _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(68, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readLong();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 69 returns an int, the read-side pair of setRating's int.
	 */
	public int getRating() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(69, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 70 writes the rating as an int.
	 */
	public void setRating(int rating) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(rating);
			this.remote.transact(70, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 71 returns an int.
	 */
	public int getSleepTimeRemaining() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(71, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 72 sends the flag as 1 or 0.
	 */
	public void setSleepTimer(boolean enabled) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(72, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 73 returns an int.
	 */
	public int getSurroundMode() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(73, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 74 sends one int.
	 */
	public void setVolumeBoostLevel(int level) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(level);
			this.remote.transact(74, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 75 sends the mode as an int. It is separate from setReplayGain, which sends a boolean
	 * under code 60.
	 */
	public void setReplayGainMode(int mode) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(mode);
			this.remote.transact(75, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 76 sends the flag as an int.
	 */
	public void setEngineFlag(boolean enabled) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(76, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 77 writes one float.
	 */
	public void setEngineTenths(float value) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeFloat(value);
			this.remote.transact(77, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 78 writes one int.
	 */
	public void setEngineValue(int value) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(value);
			this.remote.transact(78, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 79 encodes the boolean as 1 or 0.
	 */
	public void setSecondEngineFlag(boolean enabled) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(79, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 80 writes one float.
	 */
	public void setSecondEngineTenths(float value) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeFloat(value);
			this.remote.transact(80, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 81 sends the flag as an int.
	 */
	public void setThirdEngineFlag(boolean enabled) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(81, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 82 sends a boolean. It is a different transaction from setRepeatMode, which sends an
	 * int under code 28.
	 */
	public void setRepeatEnabled(boolean enabled) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(82, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 83 sends a boolean, distinct from the int sent by setShuffleMode under code 66.
	 */
	public void setShuffleEnabled(boolean enabled) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeInt(((enabled) ? 1 : 0));
			this.remote.transact(83, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 84, with no arguments and no result.
	 */
	public void enablePlaybackToggle() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(84, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 85, with an empty request and an exception-only reply.
	 */
	public void disablePlaybackToggle() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(85, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 86, sent with only the token.
	 */
	public void enableRemoteControl() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(86, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 87, with no arguments.
	 */
	public void disableRemoteControl() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(87, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 88, which blocks until the far side replies.
	 */
	public void initialize() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(88, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 89 returns an int decoded as a boolean.
	 */
	public boolean isFeatureEnabled() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(89, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 90 returns a boolean, where any nonzero int is true.
	 */
	public boolean isExtraFeatureEnabled() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		boolean _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(90, _data, _reply, 0);
			_reply.readException();
			_result = (0 != _reply.readInt());
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 91, with no arguments and an exception-only reply.
	 */
	public void refreshArtwork() throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			this.remote.transact(91, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}

	/**
	 * Code 92 sends a long and returns an int. It is a different transaction from removeAt, which
	 * sends an int index under code 35.
	 */
	public int removeTrack(long id) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		int _result;
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeLong(id);
			this.remote.transact(92, _data, _reply, 0);
			_reply.readException();
			_result = _reply.readInt();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
		return _result;
	}

	/**
	 * Code 93 uses the same array-then-int layout as enqueueIds and insertIds and differs only in
	 * its code. A null list is sent as length -1.
	 */
	public void open(long[] list, int position) throws RemoteException {
		Parcel _data = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		try {
			_data.writeInterfaceToken("com.music.playerpro.mp3players.IMediaPlaybackService");
			_data.writeLongArray(list);
			_data.writeInt(position);
			this.remote.transact(93, _data, _reply, 0);
			_reply.readException();
		} finally {
			_reply.recycle();
			_data.recycle();
		}
	}
}
