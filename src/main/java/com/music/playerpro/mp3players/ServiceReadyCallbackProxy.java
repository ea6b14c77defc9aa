/*
 * Sends onServiceReady over a remote binder as transaction code 1, carrying only the interface
 * token that ServiceReadyCallbackStub checks.
 */
package com.music.playerpro.mp3players;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class ServiceReadyCallbackProxy
  implements IServiceReadyCallback
{
  private IBinder remote;

  ServiceReadyCallbackProxy(IBinder remote) { this.remote = remote; }

  public final void onServiceReady() throws RemoteException
  {
    Parcel _data = Parcel.obtain();
    try {
      _data.writeInterfaceToken("com.music.playerpro.mp3players.IServiceReadyCallback");
      // No reply parcel is passed and none is read, so nothing comes back from the other side.
      this.remote.transact(1, _data, null, 1);
    } finally {
      // Recycling in finally returns the parcel even when transact throws.
      _data.recycle();
    }
  }

  public final IBinder asBinder() {
    return this.remote;
  }
}
