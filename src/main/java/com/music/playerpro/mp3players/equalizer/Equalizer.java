/*
 * Contract for a named-preset graphic equalizer. Band levels and the preamp can be read and set,
 * presets can be listed, chosen, saved, renamed and deleted, and the whole state round-trips
 * through serialize and restoreSettings.
 */
package com.music.playerpro.mp3players.equalizer;

public interface Equalizer {

    public abstract String createCustomName();

    public abstract short getBandLevel(short band);

    public abstract void savePreset(String s);

    public abstract void setBandLevel(short band, short level);

    public abstract void setEnabled(boolean flag);

    public abstract int getBandFrequency(short band);

    public abstract String getCurrentPresetName();

    public abstract void deletePreset(String s);

    public abstract boolean isValidPresetName(String s);

    public abstract void setPreamp(short preamp);

    public abstract void usePreset(String s);

    public abstract String[] getPresetNames();

    public abstract String[] getPresetNamesExcludingManual();

    public abstract short getPreamp();

    public abstract boolean supportsPreamp();

    public abstract short[] getBandLevelRange();

    public abstract short getBandCount();

    public abstract boolean isEnabled();

    /**
     * Takes the old name first, then the new one.
     */
    public abstract void renamePreset(String s, String s1);

    public abstract String serialize();

    public abstract boolean restoreSettings(String s);

    public abstract void release();
}
