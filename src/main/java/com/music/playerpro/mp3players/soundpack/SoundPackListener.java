/*
 * Callback contract whose single method reports a boolean state change across Binder.
 */
package com.music.playerpro.mp3players.soundpack;

import android.os.IInterface;
import android.os.RemoteException;

public interface SoundPackListener extends IInterface {
    void onStateChanged(boolean state) throws RemoteException;
}
