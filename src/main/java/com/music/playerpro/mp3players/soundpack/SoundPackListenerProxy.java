/*
 * Forwards onStateChanged to the listener behind a remote IBinder by writing the descriptor and
 * the flag into pooled Parcels and sending transaction code 1, the code SoundPackListenerStub
 * decodes.
 */
package com.music.playerpro.mp3players.soundpack;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class SoundPackListenerProxy implements SoundPackListener {
    private IBinder remote;

    SoundPackListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final void onStateChanged(boolean state) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.music.playerpro.mp3players.soundpack.ISoundPackListener");
            _data.writeInt(((state) ? (1) : (0)));
            remote.transact(1, _data, _reply, 0);
            // Rethrows any exception the receiving side recorded in the reply.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }

}
