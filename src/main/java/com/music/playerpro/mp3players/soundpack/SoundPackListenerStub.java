/*
 * Receiving side of the state callback: a subclass supplies onStateChanged, and onTransact handles
 * transaction code 1 by checking the interface token, reading the flag as an int, calling the
 * method and writing a no-exception reply.
 */
package com.music.playerpro.mp3players.soundpack;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SoundPackListenerStub extends Binder implements SoundPackListener {

    public SoundPackListenerStub() {
        // Registering under the descriptor lets queryLocalInterface in the same process return
        // this object, so SoundPackServiceStub uses it directly instead of wrapping it in a proxy.
        this.attachInterface(this, "com.music.playerpro.mp3players.soundpack.ISoundPackListener");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.music.playerpro.mp3players.soundpack.ISoundPackListener");
                return true;
            }
            case 1: // onStateChanged
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackListener");
                final boolean state;
                // Any non-zero int counts as true, matching the proxy's 1 or 0 encoding.
                state = (0 != data.readInt());
                this.onStateChanged(state);
                reply.writeNoException();
                return true;
            }
        }
        // Codes not handled above go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
