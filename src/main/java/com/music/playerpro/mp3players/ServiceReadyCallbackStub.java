/*
 * Receiving side of IServiceReadyCallback: a subclass implements onServiceReady, and onTransact
 * runs it for code 1 after checking the interface token.
 */
package com.music.playerpro.mp3players;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ServiceReadyCallbackStub extends Binder
    implements IServiceReadyCallback
{
  public ServiceReadyCallbackStub() {
    attachInterface(this, "com.music.playerpro.mp3players.IServiceReadyCallback");
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    boolean result = true;

    switch (code) {
    // This code is answered with the descriptor string alone, without an interface check.
    case 1598968902:
      reply.writeString("com.music.playerpro.mp3players.IServiceReadyCallback");
      break;
    case 1:
      data.enforceInterface("com.music.playerpro.mp3players.IServiceReadyCallback");
      onServiceReady();
      break;
    default:
      // Any other code goes to Binder's default handling, and its return value is passed back
      // unchanged.
      result = super.onTransact(code, data, reply, flags);
    }

    return result;
  }
}
