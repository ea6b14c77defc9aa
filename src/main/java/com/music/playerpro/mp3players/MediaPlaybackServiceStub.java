/*
 * Turns each incoming binder call into a call on the abstract PlaybackService methods that a
 * subclass provides, and asInterface chooses between that local object and a remote proxy. A call
 * passes the interface check, reads its arguments from data in a fixed order, invokes one method,
 * then writes an empty exception header and any result into reply. The stub declares no fields, so
 * all playback state lives in the subclass. asInterface can only find the local object after the
 * constructor's attachInterface call has run.
 */
package com.music.playerpro.mp3players;

/**
 * Server side of the PlaybackService binder interface. A subclass supplies the playback methods,
 * and onTransact decodes each incoming call by its code. Codes 1 to 93 form the wire contract with
 * MediaPlaybackServiceProxy: each side must read arguments and write results in the same order.
 * Renumbering or reordering a case breaks every client built against the old numbering.
 */
public abstract class MediaPlaybackServiceStub extends android.os.Binder
		implements PlaybackService {
	/**
	 * Registering this object under the descriptor lets queryLocalInterface on the same binder
	 * return it, so callers in the same process skip parceling entirely.
	 */
	public MediaPlaybackServiceStub() {
		attachInterface(this, "com.music.playerpro.mp3players.IMediaPlaybackService");
	}

	/**
	 * Cast an IBinder object into an IMediaPlaybackService interface, generating
	 * a proxy if needed.
	 */
	public static PlaybackService asInterface(android.os.IBinder obj) {
		// A null binder yields null rather than a proxy, so callers must check the result before
		// use.
		if (obj == null) {
			return null;
		}
		// In the same process this returns the object attached in the constructor, and the cast
		// hands back the subclass itself. Across processes it returns null and the caller gets a
		// MediaPlaybackServiceProxy; the instanceof check also sends any local object that is not
		// a PlaybackService down that path.
		android.os.IInterface iin = obj.queryLocalInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
		if ((iin != null) && (iin instanceof PlaybackService))
			return (PlaybackService) iin;
		return new MediaPlaybackServiceProxy(obj);
	}

	@Override
	public android.os.IBinder asBinder() {
		// The stub is its own binder, so asBinder on a local instance returns the same object that
		// asInterface was given.
		return this;
	}

	@Override
	public boolean onTransact(int code, android.os.Parcel data,
			android.os.Parcel reply, int flags) throws android.os.RemoteException {
		// Dispatch is by code alone: the code decides which types are read, so a caller that sends
		// a known code with other argument types has its bytes read as the types this case
		// expects.
		switch (code) {
			// The descriptor query is answered before any interface check and without an exception
			// header, because the caller reads back just the string.
			case INTERFACE_TRANSACTION: {
				reply.writeString("com.music.playerpro.mp3players.IMediaPlaybackService");
				return true;
			}

			case 1: {
				// Each numbered case starts by checking the interface token the caller wrote
				// first. A parcel for another descriptor fails here with a SecurityException
				// before any argument is read.
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				String _arg0;
				_arg0 = data.readString();
				boolean _arg1;
				// Booleans travel as ints: 0 reads as false and any other value as true, so a 2
				// still means true.
				_arg1 = (0 != data.readInt());
				// If enqueueFile throws, writeNoException below is skipped and the exception
				// leaves onTransact instead of a normal reply being written.
				enqueueFile(_arg0, _arg1);
				// The exception header, even when empty, is what lets the caller tell success from
				// a thrown exception. Cases that return a value write it after this header.
				reply.writeNoException();
				return true;
			}

			case 2: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				String _arg0;
				_arg0 = data.readString();
				// openFile receives one String. writeString and readString keep null distinct from
				// an empty string, so a null path arrives as null.
				openFile(_arg0);
				reply.writeNoException();
				return true;
			}

			case 3: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				long[] _arg0;
				// createLongArray reads a length and then that many longs. A length of -1, which
				// writeLongArray writes for a null array, gives null, and enqueueIds then receives
				// null.
				_arg0 = data.createLongArray();
				int _arg1;
				// This int follows the array in the parcel, so where it is read from depends on
				// the array length read first.
				_arg1 = data.readInt();
				enqueueIds(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}

			case 4: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				// Getters read no arguments: the result goes after the empty exception header,
				// here as a single int.
				int _result = getPosition();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 5: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _result = getQueueIndex();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 6: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _result = getTrackCount();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 7: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _result = getBufferPercent();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 8: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _result = isPrepared();
				reply.writeNoException();
				// A boolean result goes back as 1 or 0, the same encoding the argument cases
				// decode.
				reply.writeInt(((_result) ? 1 : 0));
				return true;
			}

			case 9: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				// Commands such as skipNext carry only the token, and their reply holds only the
				// empty header.
				skipNext();
				reply.writeNoException();
				return true;
			}

			case 10: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				skipPrevious();
				reply.writeNoException();
				return true;
			}

			case 11: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				pause();
				reply.writeNoException();
				return true;
			}

			case 12: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				stop();
				reply.writeNoException();
				return true;
			}

			case 13: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				resume();
				reply.writeNoException();
				return true;
			}

			case 14: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				toggleMute();
				reply.writeNoException();
				return true;
			}

			case 15: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				setEqualizerEnabled(_arg0);
				reply.writeNoException();
				return true;
			}

			case 16: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _result = getBufferSize();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 17: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				// Positions and durations use writeLong, 8 bytes against 4 for int getters such as
				// getPosition, so the caller must read a long here. PreviousButtonListener
				// compares this value with 2000 to decide between the previous track and a restart
				// at 0.
				long _result = getCurrentPosition();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}

			case 18: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				long _result = getDuration();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}

			case 19: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				long _arg0;
				_arg0 = data.readLong();
				// seekTo both takes and returns a long: the requested position is read first, and
				// whatever seekTo returns is written after the header.
				long _result = seekTo(_arg0);
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}

			case 20: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				// A null name is written as null and reads back as null rather than as an empty
				// string.
				String _result = getTrackName();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}

			case 21: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				String _result = getArtistName();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}

			case 22: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				long _result = getAlbumId();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}

			case 23: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				String _result = getAlbumName();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}

			case 24: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				long _result = getTrackId();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}

			case 25: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				long[] _arg0;
				// insertIds uses the same layout as enqueueIds and open: a long array, then one
				// int.
				_arg0 = data.createLongArray();
				int _arg1;
				_arg1 = data.readInt();
				insertIds(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}

			case 26: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				// A null queue array is written with length -1 and reads back as null, while an
				// empty array reads back with length 0.
				long[] _result = getQueueIds();
				reply.writeNoException();
				reply.writeLongArray(_result);
				return true;
			}

			case 27: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				int _arg1;
				_arg1 = data.readInt();
				// The first int read becomes moveQueueItem's first argument and the second its
				// second. A move sent as (2, 5) sits in the parcel as 2 then 5, and swapping the
				// write order on the sending side would change which item moves.
				moveQueueItem(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}

			case 28: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				setRepeatMode(_arg0);
				reply.writeNoException();
				return true;
			}

			case 29: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				String _result = getPath();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}

			case 30: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				String _result = getGenre();
				reply.writeNoException();
				reply.writeString(_result);
				return true;
			}

			case 31: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				// RatingTouchListener treats a negative value from this getter as a track that
				// cannot be rated, so its sign must survive intact as a long.
				long _result = getFileSize();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}

			case 32: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				long _result = getBitrate();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}

			case 33: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				long _result = getSampleRate();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}

			case 34: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				// reload, like the other argument-free commands, returns only after the method
				// completes, with nothing in the reply but the header.
				reload();
				reply.writeNoException();
				return true;
			}

			case 35: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				// removeAt takes one int and returns nothing, unlike removeRange and removeTrack,
				// which report an int back.
				removeAt(_arg0);
				reply.writeNoException();
				return true;
			}

			case 36: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _result = getAudioSessionId();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 37: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				int _arg1;
				_arg1 = data.readInt();
				// removeRange reads two ints in order and writes back the int it returns. For
				// example, data holding 3 then 7 calls removeRange(3, 7).
				int _result = removeRange(_arg0, _arg1);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 38: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				long _arg0;
				_arg0 = data.readLong();
				// indexOfId mixes widths: it reads a long and writes an int, so the caller must
				// write 8 bytes and read 4.
				int _result = indexOfId(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 39: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				setAudioSession(_arg0);
				reply.writeNoException();
				return true;
			}

			case 40: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _result = getRepeatMode();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 41: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _result = getShuffleMode();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 42: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				clearQueue();
				reply.writeNoException();
				return true;
			}

			case 43: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				prepareNext();
				reply.writeNoException();
				return true;
			}

			case 44: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				resumeAfterCall();
				reply.writeNoException();
				return true;
			}

			case 45: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				reloadLibrary();
				reply.writeNoException();
				return true;
			}

			case 46: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				IServiceReadyCallback _arg0;
				// The callback arrives as a binder, not as parcelled fields. readStrongBinder
				// gives null when the sender wrote a null binder.
				android.os.IBinder binder = data.readStrongBinder();
				if (binder == null) {
					_arg0 = null;
				} else {
					// A callback from this same process resolves to the caller's own object. From
					// another process it is wrapped in ServiceReadyCallbackProxy, so a later
					// onServiceReady becomes a transaction back to the caller.
					android.os.IInterface iin = binder.queryLocalInterface("com.music.playerpro.mp3players.IServiceReadyCallback");
					if ((iin != null) && (iin instanceof IServiceReadyCallback))
						_arg0 = (IServiceReadyCallback) iin;
					else
						_arg0 = new ServiceReadyCallbackProxy(binder);
				}
				// registerCallback receives null when no binder was sent, and its boolean outcome
				// returns as 1 or 0.
				boolean _result = registerCallback(_arg0);
				reply.writeNoException();
				reply.writeInt(((_result) ? 1 : 0));
				return true;
			}

			case 47: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _result = isPlaying();
				reply.writeNoException();
				reply.writeInt(((_result) ? 1 : 0));
				return true;
			}

			case 48: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				// The playback speed travels as an int, not a float, so the sending side must
				// write an int here.
				setPlaybackSpeed(_arg0);
				reply.writeNoException();
				return true;
			}

			case 49: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				setPitch(_arg0);
				reply.writeNoException();
				return true;
			}

			case 50: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				setEqualizerBand(_arg0);
				reply.writeNoException();
				return true;
			}

			case 51: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				setEqualizerPreset(_arg0);
				reply.writeNoException();
				return true;
			}

			case 52: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				setCrossfade(_arg0);
				reply.writeNoException();
				return true;
			}

			case 53: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _result = isStreaming();
				reply.writeNoException();
				reply.writeInt(((_result) ? 1 : 0));
				return true;
			}

			case 54: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				setNormalization(_arg0);
				reply.writeNoException();
				return true;
			}

			case 55: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				setSkipSilence(_arg0);
				reply.writeNoException();
				return true;
			}

			case 56: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				setSortOrder(_arg0);
				reply.writeNoException();
				return true;
			}

			case 57: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				// getQueueSize is read back as one int after the header, the same width the getter
				// declares.
				int _result = getQueueSize();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 58: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				setFilterLevel(_arg0);
				reply.writeNoException();
				return true;
			}

			case 59: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				float _arg0;
				_arg0 = data.readFloat();
				float _arg1;
				_arg1 = data.readFloat();
				// setPan gets two floats read in order. A call with (0.5, 1.0) travels as 0.5 then
				// 1.0 and arrives with the values in the same positions.
				setPan(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}

			case 60: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				setReplayGain(_arg0);
				reply.writeNoException();
				return true;
			}

			case 61: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				setMono(_arg0);
				reply.writeNoException();
				return true;
			}

			case 62: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				setEchoLevel(_arg0);
				reply.writeNoException();
				return true;
			}

			case 63: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				float _arg0;
				_arg0 = data.readFloat();
				// setVolume and setBalance each read a single float, whereas most other setters
				// here read ints or booleans.
				setVolume(_arg0);
				reply.writeNoException();
				return true;
			}

			case 64: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				float _arg0;
				_arg0 = data.readFloat();
				setBalance(_arg0);
				reply.writeNoException();
				return true;
			}

			case 65: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				setSurround(_arg0);
				reply.writeNoException();
				return true;
			}

			// Codes 66 on: operations the callers need beyond the first 65.
			case 66: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				setShuffleMode(_arg0);
				reply.writeNoException();
				return true;
			}

			case 67: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				setQueuePosition(_arg0);
				reply.writeNoException();
				return true;
			}

			case 68: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				long _result = getArtistId();
				reply.writeNoException();
				reply.writeLong(_result);
				return true;
			}

			case 69: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _result = getRating();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 70: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				setRating(_arg0);
				// A setRating call that reaches this stub through a binder, such as the one
				// RatingSetTask makes, lands here with the rounded rating as one int.
				reply.writeNoException();
				return true;
			}

			case 71: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _result = getSleepTimeRemaining();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 72: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				// setSleepTimer takes a boolean encoded as an int, while getSleepTimeRemaining
				// above returns a plain int.
				setSleepTimer(_arg0);
				reply.writeNoException();
				return true;
			}

			case 73: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _result = getSurroundMode();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 74: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				setVolumeBoostLevel(_arg0);
				reply.writeNoException();
				return true;
			}

			case 75: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				setReplayGainMode(_arg0);
				reply.writeNoException();
				return true;
			}

			case 76: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				setEngineFlag(_arg0);
				reply.writeNoException();
				return true;
			}

			case 77: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				float _arg0;
				_arg0 = data.readFloat();
				// setEngineTenths reads a float while setEngineValue reads an int, so the sending
				// side must write a float here. An int written in its place would be read as an
				// unrelated float.
				setEngineTenths(_arg0);
				reply.writeNoException();
				return true;
			}

			case 78: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				int _arg0;
				_arg0 = data.readInt();
				setEngineValue(_arg0);
				reply.writeNoException();
				return true;
			}

			case 79: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				setSecondEngineFlag(_arg0);
				reply.writeNoException();
				return true;
			}

			case 80: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				float _arg0;
				_arg0 = data.readFloat();
				setSecondEngineTenths(_arg0);
				reply.writeNoException();
				return true;
			}

			case 81: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				setThirdEngineFlag(_arg0);
				reply.writeNoException();
				return true;
			}

			case 82: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				setRepeatEnabled(_arg0);
				reply.writeNoException();
				return true;
			}

			case 83: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _arg0;
				_arg0 = (0 != data.readInt());
				setShuffleEnabled(_arg0);
				reply.writeNoException();
				return true;
			}

			case 84: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				enablePlaybackToggle();
				reply.writeNoException();
				return true;
			}

			case 85: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				disablePlaybackToggle();
				reply.writeNoException();
				return true;
			}

			case 86: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				enableRemoteControl();
				reply.writeNoException();
				return true;
			}

			case 87: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				disableRemoteControl();
				reply.writeNoException();
				return true;
			}

			case 88: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				// initialize takes no arguments, so the parcel holds only the interface token.
				initialize();
				reply.writeNoException();
				return true;
			}

			case 89: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _result = isFeatureEnabled();
				reply.writeNoException();
				reply.writeInt(((_result) ? 1 : 0));
				return true;
			}

			case 90: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				boolean _result = isExtraFeatureEnabled();
				reply.writeNoException();
				reply.writeInt(((_result) ? 1 : 0));
				return true;
			}

			case 91: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				refreshArtwork();
				reply.writeNoException();
				return true;
			}

			case 92: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				long _arg0;
				_arg0 = data.readLong();
				// removeTrack, like indexOfId, reads a long and replies with an int.
				int _result = removeTrack(_arg0);
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}

			case 93: {
				data.enforceInterface("com.music.playerpro.mp3players.IMediaPlaybackService");
				long[] _arg0;
				_arg0 = data.createLongArray();
				int _arg1;
				_arg1 = data.readInt();
				// open shares the long-array-then-int layout of codes 3 and 25, so a null array
				// also arrives here as null.
				open(_arg0, _arg1);
				reply.writeNoException();
				return true;
			}

		}
		// Any code outside 1 to 93 and the descriptor query goes to Binder's own handling, which
		// answers the framework's standard codes and otherwise returns false to the caller's
		// transact.
		return super.onTransact(code, data, reply, flags);
	}

}
