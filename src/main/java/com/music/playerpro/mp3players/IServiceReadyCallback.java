/*
 * Binder interface with a single method, onServiceReady, which may throw RemoteException when
 * called across processes.
 */
package com.music.playerpro.mp3players;

import android.os.IInterface;
import android.os.RemoteException;

public interface IServiceReadyCallback extends IInterface {
  public void onServiceReady() throws RemoteException;
}
