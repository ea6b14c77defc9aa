/*
 * Server-side Binder dispatcher for the sound service: onTransact reads the transaction code,
 * checks the interface token, unmarshals arguments from the incoming Parcel in a fixed order,
 * calls the matching abstract SoundPackService method that a subclass implements, and writes a
 * no-exception header followed by any return value into the reply. asInterface goes the other way,
 * turning an IBinder held by a client into a SoundPackService, either the in-process object or a
 * proxy. Parcel fields carry no names, so the order each case reads must match the order the
 * sending side writes.
 */
package com.music.playerpro.mp3players.soundpack;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SoundPackServiceStub extends Binder implements SoundPackService {

    /**
     * Null yields null; an object found through queryLocalInterface under the service descriptor
     * is returned as is, so same-process calls skip Parcel marshalling; any other binder is
     * wrapped in a SoundPackServiceProxy.
     */
    public static SoundPackService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
        // The instanceof test keeps an object registered under this descriptor but implementing
        // another interface from being cast and failing with ClassCastException.
        if (((iin != null) && (iin instanceof SoundPackService))) {
            return ((SoundPackService) iin);
        }
        return new SoundPackServiceProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            // The interface query is answered with the descriptor string and no token check,
            // letting a caller learn which interface this binder serves.
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                return true;
            }
            case 1: // seekTo
            {
                // enforceInterface reads the token the caller wrote first and throws
                // SecurityException when it differs from this descriptor, so no argument is read
                // for a mismatched call; the same check opens every numbered case below.
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final long position;
                position = data.readLong();
                // If seekTo throws, the following lines are skipped, so the no-exception header
                // and the long result are written only on success, in the order the caller reads
                // them.
                final long _result = this.seekTo(position);
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }
            case 2: // getPosition
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final long _result = this.getPosition();
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }
            case 3: // getDuration
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final long _result = this.getDuration();
                reply.writeNoException();
                reply.writeLong(_result);
                return true;
            }
            case 4: // reset
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                // reset, next and pause take no arguments and return nothing, so the reply holds
                // only the no-exception header.
                this.reset();
                reply.writeNoException();
                return true;
            }
            case 5: // next
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                this.next();
                reply.writeNoException();
                return true;
            }
            case 6: // setEnabled
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final boolean enabled;
                // Booleans travel as ints and any non-zero value means true, so 1 gives true and 0
                // gives false; every boolean argument below is decoded the same way.
                enabled = (0 != data.readInt());
                this.setEnabled(enabled);
                reply.writeNoException();
                return true;
            }
            case 7: // pause
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                this.pause();
                reply.writeNoException();
                return true;
            }
            case 8: // playAt
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final String path;
                // path is read before position; readString gives null when the caller wrote a null
                // string, and that null reaches playAt unchanged.
                path = data.readString();
                final long position;
                position = data.readLong();
                final boolean _result = this.playAt(path, position);
                reply.writeNoException();
                // The boolean result is encoded as 1 or 0, so the caller can decode it with the
                // same non-zero test.
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case 9: // registerListener
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final IBinder binder;
                // A null binder becomes a null listener rather than a proxy around nothing.
                binder = data.readStrongBinder();
                final SoundPackListener listener;
                if (binder == null) {
                    listener = null;
                } else {
                    // A listener living in this process, such as a SoundPackListenerStub attached
                    // under its descriptor, is used directly; any other binder is wrapped in
                    // SoundPackListenerProxy, so each onStateChanged call goes back over Binder as
                    // transaction code 1.
                    IInterface iin = binder.queryLocalInterface("com.music.playerpro.mp3players.soundpack.ISoundPackListener");
                    listener = ((iin != null) && (iin instanceof SoundPackListener)) ? (SoundPackListener) iin : new SoundPackListenerProxy(binder);
                }
                this.registerListener(listener);
                reply.writeNoException();
                return true;
            }
            case 10: // setPreset
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final int preset;
                // The preset is passed on as read, with no range check here; the same holds for
                // the int arguments of the next cases.
                preset = data.readInt();
                this.setPreset(preset);
                reply.writeNoException();
                return true;
            }
            case 11: // setReverbPreset
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final int preset;
                preset = data.readInt();
                this.setReverbPreset(preset);
                reply.writeNoException();
                return true;
            }
            case 12: // setLoopMode
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final int mode;
                mode = data.readInt();
                this.setLoopMode(mode);
                reply.writeNoException();
                return true;
            }
            case 13: // setLoudness
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final boolean enabled;
                enabled = (0 != data.readInt());
                this.setLoudness(enabled);
                reply.writeNoException();
                return true;
            }
            case 14: // setOutputMode
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final int mode;
                mode = data.readInt();
                this.setOutputMode(mode);
                reply.writeNoException();
                return true;
            }
            case 15: // setShuffle
            {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final boolean enabled;
                enabled = (0 != data.readInt());
                this.setShuffle(enabled);
                reply.writeNoException();
                return true;
            }
            // Codes 16 to 42 carry no name label; each calls the SoundPackService method at the
            // same position in the interface's declaration order, here setBandCount.
            case 16: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final int count;
                count = data.readInt();
                this.setBandCount(count);
                reply.writeNoException();
                return true;
            }
            case 17: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final float volume;
                // readFloat takes one 4-byte float; volume is forwarded without any clamping here.
                volume = data.readFloat();
                this.setVolume(volume);
                reply.writeNoException();
                return true;
            }
            case 18: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final float strength;
                strength = data.readFloat();
                this.setBassBoost(strength);
                reply.writeNoException();
                return true;
            }
            case 19: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final boolean enabled;
                enabled = (0 != data.readInt());
                this.setCrossfade(enabled);
                reply.writeNoException();
                return true;
            }
            case 20: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                // The five values are read strictly in declaration order, so a sender that wrote
                // level and amount swapped would have them misassigned silently, since both are
                // floats.
                final boolean enabled;
                enabled = (0 != data.readInt());
                final int mode;
                mode = data.readInt();
                final boolean flag;
                flag = (0 != data.readInt());
                final float level;
                level = data.readFloat();
                final float amount;
                amount = data.readFloat();
                this.setEffectConfig(enabled, mode, flag, level, amount);
                reply.writeNoException();
                return true;
            }
            case 21: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final int[] levels;
                // createIntArray reads a length and then that many ints, returning null when the
                // sender wrote a null array, so setBandLevels can receive null.
                levels = data.createIntArray();
                this.setBandLevels(levels);
                reply.writeNoException();
                return true;
            }
            case 22: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final int band;
                // band comes before level; neither is bounds-checked here, so an out-of-range band
                // index reaches setBandLevel exactly as sent.
                band = data.readInt();
                final int level;
                level = data.readInt();
                this.setBandLevel(band, level);
                reply.writeNoException();
                return true;
            }
            case 23: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final int preamp;
                preamp = data.readInt();
                this.setPreamp(preamp);
                reply.writeNoException();
                return true;
            }
            case 24: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                // The int state is written unchanged after the exception header.
                final int _result = this.getState();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 25: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final boolean enabled;
                enabled = (0 != data.readInt());
                this.setEqualizerEnabled(enabled);
                reply.writeNoException();
                return true;
            }
            case 26: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final boolean _result = this.isEqualizerEnabled();
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case 27: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final float left;
                // left is read before right; a sender writing them in the other order would swap
                // the channels.
                left = data.readFloat();
                final float right;
                right = data.readFloat();
                this.setStereoVolume(left, right);
                reply.writeNoException();
                return true;
            }
            case 28: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final float level;
                level = data.readFloat();
                this.setTreble(level);
                reply.writeNoException();
                return true;
            }
            case 29: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final boolean enabled;
                enabled = (0 != data.readInt());
                this.setGapless(enabled);
                reply.writeNoException();
                return true;
            }
            case 30: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final boolean _result = this.isReady();
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case 31: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final String name;
                // The implementation name arrives as a string and may be null if the sender wrote
                // null.
                name = data.readString();
                this.setBassBoostImplementation(name);
                reply.writeNoException();
                return true;
            }
            case 32: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final boolean enabled;
                enabled = (0 != data.readInt());
                this.setBassBoostEnabled(enabled);
                reply.writeNoException();
                return true;
            }
            case 33: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final boolean _result = this.isBassBoostEnabled();
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case 34: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final int strength;
                strength = data.readInt();
                this.setBassBoostStrength(strength);
                reply.writeNoException();
                return true;
            }
            case 35: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final int _result = this.getBassBoostStrength();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 36: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                // writeStringArray writes the length and then each element, or -1 for a null
                // array, so a null result from the implementation is sent back rather than
                // rejected.
                final String[] _result = this.getBassBoostImplementations();
                reply.writeNoException();
                reply.writeStringArray(_result);
                return true;
            }
            case 37: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final String name;
                name = data.readString();
                // Cases 37 to 42 follow the same layout as the bass boost cases 31 to 36, with the
                // virtualizer methods in the same order.
                this.setVirtualizerImplementation(name);
                reply.writeNoException();
                return true;
            }
            case 38: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final boolean enabled;
                enabled = (0 != data.readInt());
                this.setVirtualizerEnabled(enabled);
                reply.writeNoException();
                return true;
            }
            case 39: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final boolean _result = this.isVirtualizerEnabled();
                reply.writeNoException();
                reply.writeInt(((_result) ? (1) : (0)));
                return true;
            }
            case 40: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final int strength;
                strength = data.readInt();
                this.setVirtualizerStrength(strength);
                reply.writeNoException();
                return true;
            }
            case 41: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final int _result = this.getVirtualizerStrength();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case 42: {
                data.enforceInterface("com.music.playerpro.mp3players.soundpack.ISoundPackService");
                final String[] _result = this.getVirtualizerImplementations();
                reply.writeNoException();
                reply.writeStringArray(_result);
                return true;
            }
        }
        // Codes that none of the cases above handle go to Binder.onTransact, which returns false
        // for codes it does not know.
        return super.onTransact(code, data, reply, flags);
    }
}
