/*
 * Client-side proxy that turns calls on the sound pack service interface into Binder transactions
 * sent to a remote object. Every method follows the same path. It obtains a request Parcel and a
 * reply Parcel, writes the interface descriptor and then the arguments in a fixed order, and
 * transacts with a method-specific code and flags 0, so the call blocks until the remote side
 * answers. It then rethrows any exception the remote side recorded, reads the result if there is
 * one, and recycles both parcels. The only shared state is the binder passed to the constructor,
 * and the argument order, types and codes must match exactly what the receiving side reads.
 */
package com.music.playerpro.mp3players.soundpack;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Package-private and final, so instances come only from code in this package that already holds
 * the remote binder.
 */
final class SoundPackServiceProxy implements SoundPackService
{
	/**
	 * Target of every transaction; assigned only in the constructor and read by each method and by
	 * asBinder.
	 */
	private IBinder binder;
	
	/**
	 * Stores the binder as given; callers must pass a non-null binder, because each method
	 * dereferences it when it calls transact.
	 */
	SoundPackServiceProxy(IBinder binder)
	{
		this.binder = binder;
	}

	/**
	 * Returns the wrapped remote binder itself, so handing this proxy elsewhere hands over the
	 * same remote object rather than a new one.
	 */
	@Override
	public final IBinder asBinder() { return binder; }

	@Override
	public final long getPosition() throws RemoteException
	{
		// Both parcels come from the platform's pool; the finally block returns them whether
		// transact, readException or the read throws.
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			// The descriptor goes first in every request so the receiving side can check the call
			// is aimed at this interface before it reads any arguments.
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// Flags 0 makes this a two-way call: the thread waits for the remote method to finish
			// and fill the reply.
			binder.transact(2, parcel, reply, 0);
			// The reply begins with an exception header; reading it first rethrows a remote
			// failure here, and on success leaves the read position at the returned value.
			reply.readException();
			
			// Read only after the header, so the long comes from the right offset in the reply.
			return reply.readLong();

		} finally {
			// Recycled parcels go back to the pool and must not be touched afterwards; the return
			// value was already read before this block runs.
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final long seekTo(long pos) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// Arguments follow the descriptor in declaration order; the service reads the long at
			// this position.
			parcel.writeLong(pos);
			binder.transact(1, parcel, reply, 0);
			reply.readException();
			
			// The long the service returns is passed straight back to the caller unchanged.
			return reply.readLong();

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setVolume(float vol) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeFloat(vol);
			// Void methods still send a two-way transaction and read the exception header, so a
			// remote failure surfaces as an exception rather than being dropped.
			binder.transact(17, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}

	

	@Override
	public final void setStereoVolume(float left, float right) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// Left is written before right; the receiver reads two floats in the same order, so
			// swapping these lines would swap the channels.
			parcel.writeFloat(left);
			parcel.writeFloat(right);
			binder.transact(27, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setPreset(int n) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// A plain int with no range check here; any validation of n is left to the receiving
			// side.
			parcel.writeInt(n);
			binder.transact(10, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setBandLevel(int band, int level) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// Band index then level, both ints; for example band 2 and level -300 write 2 and then
			// -300.
			parcel.writeInt(band);
			parcel.writeInt(level);
			binder.transact(22, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void registerListener(SoundPackListener listener) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// The listener travels as its binder so the service can call back into it; a null
			// listener is written as a null binder, which the service receives as null.
			parcel.writeStrongBinder((listener != null) ? listener.asBinder() : null);
			binder.transact(9, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setBassBoostImplementation(String name) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// A null name is written as a null string marker, and the service receives null.
			parcel.writeString(name);
			binder.transact(31, parcel, reply, 0);
			reply.readException();

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setEnabled(boolean yes) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// Booleans are sent as ints, 1 for true and 0 for false, which matches the nonzero
			// test this proxy uses when it reads booleans back.
			parcel.writeInt((yes) ? 1 : 0);
			binder.transact(6, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final boolean playAt(String path, long timeStamp) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// The path is written as a nullable string, then the timestamp; the service must read
			// them in this same order.
			parcel.writeString(path);
			parcel.writeLong(timeStamp);
			binder.transact(8, parcel, reply, 0);
			reply.readException();
			
			// Any nonzero int counts as true: 1 gives true, 0 gives false, and a value such as 2
			// would also give true.
			return (reply.readInt() != 0);

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final long getDuration() throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// No arguments besides the descriptor; the service's answer arrives only in the reply.
			binder.transact(3, parcel, reply, 0);
			reply.readException();
			
			return reply.readLong();

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setBassBoost(float strength) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeFloat(strength);
			binder.transact(18, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setReverbPreset(int n) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeInt(n);
			binder.transact(11, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setVirtualizerImplementation(String name) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// As with the bass boost setter, a null name reaches the service as null.
			parcel.writeString(name);
			binder.transact(37, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setLoudness(boolean yes) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeInt((yes) ? 1 : 0);
			binder.transact(13, parcel, reply, 0);
			reply.readException();

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void reset() throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// Takes no arguments; the call still blocks until the service finishes and reports
			// success or an exception.
			binder.transact(4, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setTreble(float treble) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeFloat(treble);
			binder.transact(28, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setLoopMode(int n) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeInt(n);
			binder.transact(12, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setShuffle(boolean yes) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeInt((yes) ? 1 : 0);
			binder.transact(15, parcel, reply, 0);
			reply.readException();

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void next() throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			binder.transact(5, parcel, reply, 0);
			reply.readException();

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setOutputMode(int n) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeInt(n);
			// The transaction code alone selects which service method handles the int written
			// above.
			binder.transact(14, parcel, reply, 0);
			reply.readException();

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setCrossfade(boolean yes) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeInt((yes) ? 1 : 0);
			binder.transact(19, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setEffectConfig(boolean enable, int useTape, boolean isVHS, float param1, float param2) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// Five values go in a fixed sequence: int flag, int, int flag, float, float. For
			// example, enable true, useTape 3, isVHS false, 0.5 and 1.0 write 1, 3, 0, 0.5, 1.0.
			parcel.writeInt((enable) ? 1 : 0);
			parcel.writeInt(useTape);
			parcel.writeInt((isVHS) ? 1 : 0);
			parcel.writeFloat(param1);
			parcel.writeFloat(param2);
			binder.transact(20, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setBandLevels(int[] eq) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// The array is written as its length followed by each element; a null array is written
			// with length -1 and arrives as null, and an empty array arrives as a zero-length
			// array.
			parcel.writeIntArray(eq);
			binder.transact(21, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void pause() throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// Sends only the descriptor; the effect of the call is decided entirely by the
			// service.
			binder.transact(7, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setBandCount(int count) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeInt(count);
			binder.transact(16, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setEqualizerEnabled(boolean enabled) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeInt((enabled) ? 1 : 0);
			binder.transact(25, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final int getState() throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			binder.transact(24, parcel, reply, 0);
			reply.readException();
			
			// The int is returned raw; this proxy gives no meaning to its values.
			return reply.readInt();

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setGapless(boolean yes) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeInt((yes) ? 1 : 0);
			binder.transact(29, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setPreamp(int preamp) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeInt(preamp);
			binder.transact(23, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setBassBoostStrength(int strength) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// Strength is sent as an int here, while setBassBoost sends a float strength under a
			// different code; the two are separate service calls.
			parcel.writeInt(strength);
			binder.transact(34, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setBassBoostEnabled(boolean enabled) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeInt((enabled) ? 1 : 0);
			binder.transact(32, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final boolean isEqualizerEnabled() throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			binder.transact(26, parcel, reply, 0);
			reply.readException();
			
			// Same nonzero-means-true decoding as the other boolean getters.
			return (reply.readInt() != 0);

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setVirtualizerStrength(int strength) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeInt(strength);
			binder.transact(40, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final void setVirtualizerEnabled(boolean enabled) throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			parcel.writeInt((enabled) ? 1 : 0);
			binder.transact(38, parcel, reply, 0);
			reply.readException();
			
		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final boolean isReady() throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			binder.transact(30, parcel, reply, 0);
			reply.readException();
			
			return (reply.readInt() != 0);

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final boolean isBassBoostEnabled() throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			binder.transact(33, parcel, reply, 0);
			reply.readException();
			
			return (reply.readInt() != 0);

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final int getBassBoostStrength() throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			binder.transact(35, parcel, reply, 0);
			reply.readException();
			
			// Returned exactly as read; no range is enforced on this side.
			return reply.readInt();

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final String[] getBassBoostImplementations() throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			binder.transact(36, parcel, reply, 0);
			reply.readException();
			
			// createStringArray reads the length and then each string; a length of -1 yields null,
			// so callers must handle a null result as well as an empty array.
			return reply.createStringArray();

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final boolean isVirtualizerEnabled() throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			binder.transact(39, parcel, reply, 0);
			reply.readException();
			
			return (reply.readInt() != 0);

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final int getVirtualizerStrength() throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			// Transaction codes do not follow the order the methods appear in; each constant pairs
			// one method with one handler on the service, and changing one affects only that call.
			binder.transact(41, parcel, reply, 0);
			reply.readException();
			
			return reply.readInt();

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}


	@Override
	public final String[] getVirtualizerImplementations() throws RemoteException
	{
		Parcel parcel = Parcel.obtain();
		Parcel reply = Parcel.obtain();

		try {
			parcel.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackService");
			binder.transact(42, parcel, reply, 0);
			reply.readException();
			
			// Each call builds a new array from the reply, so the caller owns it and later calls
			// return separate arrays.
			return reply.createStringArray();

		} finally {
			reply.recycle();
			parcel.recycle();
		}
	}
}
