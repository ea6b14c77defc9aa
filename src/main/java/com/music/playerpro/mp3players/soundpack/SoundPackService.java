/*
 * Remote contract of a sound service: seeking and position, duration and state queries, play,
 * pause, next and reset, equalizer bands and presets, bass boost, virtualizer, volume, loudness
 * and other output settings, and registration of a state listener. SoundPackServiceStub maps each
 * method to a numbered Binder transaction in declaration order, from 1 for seekTo to 42 for
 * getVirtualizerImplementations. The codes are literals in the stub, so reordering or inserting
 * methods here does not change them.
 */
package com.music.playerpro.mp3players.soundpack;

import android.os.IInterface;
import android.os.RemoteException;

public interface SoundPackService extends IInterface {
    long seekTo(long position) throws RemoteException;

    long getPosition() throws RemoteException;

    long getDuration() throws RemoteException;

    void reset() throws RemoteException;

    void next() throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    void pause() throws RemoteException;

    boolean playAt(String path, long position) throws RemoteException;

    /**
     * The stub may pass null here when the caller sent no binder, and otherwise passes either the
     * local listener object or a SoundPackListenerProxy.
     */
    void registerListener(SoundPackListener listener) throws RemoteException;

    void setPreset(int preset) throws RemoteException;

    void setReverbPreset(int preset) throws RemoteException;

    void setLoopMode(int mode) throws RemoteException;

    void setLoudness(boolean enabled) throws RemoteException;

    void setOutputMode(int mode) throws RemoteException;

    void setShuffle(boolean enabled) throws RemoteException;

    void setBandCount(int count) throws RemoteException;

    void setVolume(float volume) throws RemoteException;

    void setBassBoost(float strength) throws RemoteException;

    void setCrossfade(boolean enabled) throws RemoteException;

    /**
     * The stub reads these arguments in exactly this order, boolean, int, boolean, float, float,
     * so any sender must write them the same way.
     */
    void setEffectConfig(boolean enabled, int mode, boolean flag, float level, float amount) throws RemoteException;

    /**
     * Arrives through Parcel.createIntArray, which yields null when the sender wrote a null array.
     */
    void setBandLevels(int[] levels) throws RemoteException;

    void setBandLevel(int band, int level) throws RemoteException;

    void setPreamp(int preamp) throws RemoteException;

    int getState() throws RemoteException;

    void setEqualizerEnabled(boolean enabled) throws RemoteException;

    boolean isEqualizerEnabled() throws RemoteException;

    void setStereoVolume(float left, float right) throws RemoteException;

    void setTreble(float level) throws RemoteException;

    void setGapless(boolean enabled) throws RemoteException;

    boolean isReady() throws RemoteException;

    void setBassBoostImplementation(String name) throws RemoteException;

    void setBassBoostEnabled(boolean enabled) throws RemoteException;

    boolean isBassBoostEnabled() throws RemoteException;

    void setBassBoostStrength(int strength) throws RemoteException;

    int getBassBoostStrength() throws RemoteException;

    String[] getBassBoostImplementations() throws RemoteException;

    void setVirtualizerImplementation(String name) throws RemoteException;

    void setVirtualizerEnabled(boolean enabled) throws RemoteException;

    boolean isVirtualizerEnabled() throws RemoteException;

    void setVirtualizerStrength(int strength) throws RemoteException;

    int getVirtualizerStrength() throws RemoteException;

    String[] getVirtualizerImplementations() throws RemoteException;
}
