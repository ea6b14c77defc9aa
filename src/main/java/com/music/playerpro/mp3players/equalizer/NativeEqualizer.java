/*
 * Keeps a list of named presets over the platform effect, with currentIndex marking the one in
 * use. Choosing, editing, saving, renaming and deleting presets change that list and push the
 * resulting band levels to the effect. serialize and restoreSettings turn the list into text and
 * back. The constructor must read the band count before restoring, because restoring checks every
 * stored preset against it.
 */
package com.music.playerpro.mp3players.equalizer;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Equalizer on the platform's android.media.audiofx.Equalizer for one audio session. As in
 * DspEqualizer, index 0 of presets is the manual preset and a band change on a named preset copies
 * it into the manual slot. The defaults are the manual preset (flat) followed by the device's own
 * presets, whose levels are read from the device; presets the user saves are added after them.
 * The settings string is the one DspEqualizer writes: "enabled;;;currentIndex;preset;preset;...".
 * The platform effect has no preamp.
 */
public final class NativeEqualizer implements Equalizer {
    private final android.media.audiofx.Equalizer equalizer;

    /**
     * Holds Preset objects, cast on each read.
     */
    private final List presets = new ArrayList();

    private final short bandCount;

    /** -1 until a preset is applied. */
    private short currentIndex = -1;

    public NativeEqualizer(int audioSession, String properties) {
        equalizer = new android.media.audiofx.Equalizer(0, audioSession);
        bandCount = equalizer.getNumberOfBands();
        // bandCount must already be set here, since restoreSettings validates and builds presets
        // with it.
        restoreSettings(properties);
    }

    /**
     * The effect calls are skipped when the index is already current, so restoreSettings resets
     * currentIndex to -1 to make its apply always run.
     */
    private void applyPreset(int index) {
        if (index == currentIndex) {
            return;
        }
        applyBandLevels(((Preset) presets.get(index)).bandLevels);
        currentIndex = (short) index;
    }

    private void applyBandLevels(short[] levels) {
        // Loops over bandCount, so a levels array shorter than the band count would throw;
        // restoreSettings rejects such stored presets.
        for (short band = 0; band < bandCount; band++) {
            applyBandLevel(band, levels[band]);
        }
    }

    private void applyBandLevel(short band, short level) {
        // Failures are logged and swallowed so that one failing band does not stop the remaining
        // bands.
        try {
            equalizer.setBandLevel(band, level);
        } catch (Exception e) {
            Log.e("Equalizer", "Error caught in setBandLevel: ", e);
        }
    }

    /**
     * Returns a fresh array so a saved, renamed or manual copy never shares storage with its
     * source; setBandLevel edits the manual preset's array in place.
     */
    private static short[] copyLevels(short[] source) {
        short[] levels = new short[source.length];
        System.arraycopy(source, 0, levels, 0, source.length);
        return levels;
    }

    private int indexOfPreset(String presetName) {
        for (int i = 0; i < presets.size(); i++) {
            if (((Preset) presets.get(i)).name.equals(presetName)) return i;
        }
        return -1;
    }

    @Override
    public String createCustomName() {
        List presetNames = Arrays.asList(getPresetNames());
        String newName = "Custom";
        int counter = 1;
        while (presetNames.contains(newName)) {
            newName = "Custom " + counter;
            counter++;
        }
        return newName;
    }

    @Override
    public short getBandLevel(short band) {
        // Reads the stored preset rather than the effect, so it returns the last level set here
        // even if the effect call failed.
        return ((Preset) presets.get(currentIndex)).bandLevels[band];
    }

    @Override
    public void savePreset(String s) {
        Preset preset = (Preset) presets.get(currentIndex);
        Preset savedPreset = new Preset(s, preset.preamp, copyLevels(preset.bandLevels), false);
        // An entry matched by indexOf is replaced in place, otherwise the copy is appended; either
        // way the saved copy becomes current.
        int index = presets.indexOf(savedPreset);
        if (index == -1) {
            presets.add(savedPreset);
            currentIndex = (short) (presets.size() - 1);
        } else {
            presets.set(index, savedPreset);
            currentIndex = (short) index;
        }
    }

    @Override
    public void setBandLevel(short band, short level) {
        // A named preset is never changed by a band edit: its levels and preamp are first copied
        // into slot 0, which becomes current, and the edit lands there.
        Preset preset = (Preset) presets.get(currentIndex);
        if (currentIndex != 0) {
            Preset manualPreset = (Preset) presets.get(0);
            manualPreset.bandLevels = copyLevels(preset.bandLevels);
            manualPreset.preamp = preset.preamp;
            currentIndex = 0;
        }
        ((Preset) presets.get(0)).bandLevels[band] = level;
        applyBandLevel(band, level);
    }

    @Override
    public void setEnabled(boolean flag) {
        try {
            equalizer.setEnabled(flag);
        } catch (Exception e) {
            Log.e("Equalizer", "Error caught in setEnabled(..): ", e);
        }
    }

    @Override
    public int getBandFrequency(short band) {
        return equalizer.getCenterFreq(band);
    }

    @Override
    public String getCurrentPresetName() {
        return ((Preset) presets.get(currentIndex)).name;
    }

    @Override
    public void deletePreset(String s) {
        // Example: deleting index 2 while 5 is current makes 4 current, so the same preset stays
        // in use; deleting the current preset when it is last moves currentIndex to the new last
        // entry.
        int index = indexOfPreset(s);
        if (index < 0) {
            throw new IllegalArgumentException("Preset unknown: " + s);
        }
        if (((Preset) presets.get(index)).manual) {
            throw new IllegalArgumentException("Manual preset cannot be modified");
        }
        presets.remove(index);
        if (index < currentIndex) {
            currentIndex = (short) (currentIndex - 1);
        }
        if (currentIndex > presets.size() - 1) {
            currentIndex = (short) (presets.size() - 1);
        }
        // Levels are reapplied because the preset at currentIndex may now be a different one.
        applyBandLevels(((Preset) presets.get(currentIndex)).bandLevels);
    }

    @Override
    public boolean isValidPresetName(String s) {
        // Manual is reserved for the built-in manual preset.
        return !(s == null || s.length() <= 0 || "Manual".equals(s));
    }

    /** No preamp on the platform effect: the value is ignored. */
    @Override
    public void setPreamp(short preamp) {
    }

    @Override
    public void usePreset(String presetName) {
        int presetIndex = indexOfPreset(presetName);
        if (presetIndex < 0) {
            throw new IllegalArgumentException("Preset unknown: " + presetName);
        }
        applyPreset(presetIndex);
    }

    @Override
    public String[] getPresetNames() {
        String[] presetNames = new String[presets.size()];
        for (int i = 0; i < presets.size(); i++) {
            presetNames[i] = ((Preset) presets.get(i)).name;
        }
        return presetNames;
    }

    @Override
    public String[] getPresetNamesExcludingManual() {
        // Skips slot 0, where the defaults put the manual preset.
        String[] presetNames = new String[presets.size() - 1];
        for (int i = 1; i < presets.size(); i++) {
            presetNames[i - 1] = ((Preset) presets.get(i)).name;
        }
        return presetNames;
    }

    /** The centre of the 0..1000 preamp scale, as there is no preamp. */
    @Override
    public short getPreamp() {
        return 500;
    }

    @Override
    public boolean supportsPreamp() {
        return false;
    }

    @Override
    public short[] getBandLevelRange() {
        return equalizer.getBandLevelRange();
    }

    @Override
    public short getBandCount() {
        return bandCount;
    }

    @Override
    public boolean isEnabled() {
        // A failing query reads as disabled.
        try {
            return equalizer.getEnabled();
        } catch (Exception e) {
            Log.e("Equalizer", "Error caught in getEnabled(): ", e);
        }
        return false;
    }

    @Override
    public void renamePreset(String previousName, String newName) {
        int index = indexOfPreset(previousName);
        if (index < 0) {
            throw new IllegalArgumentException("Preset unknown: " + previousName);
        }
        Preset preset = (Preset) presets.get(index);
        // Renaming to the same name returns before the manual check, so it is a no-op even for the
        // manual preset.
        if (preset.name.equals(newName)) {
            return;
        }
        if (preset.manual) {
            throw new IllegalArgumentException("Manual preset cannot be renamed");
        }
        Preset renamedPreset = new Preset(newName, preset.preamp, copyLevels(preset.bandLevels), false);
        // If an entry equal to the renamed copy exists, it is overwritten with the copy and the
        // old entry is removed, merging the two. When either was current, currentIndex is found
        // again by lookup and the levels reapplied; otherwise it shifts down when the removed
        // entry sat before it.
        int renamedIndex = presets.indexOf(renamedPreset);
        if (renamedIndex == -1) {
            presets.set(index, renamedPreset);
        } else {
            presets.set(renamedIndex, renamedPreset);
            presets.remove(preset);
            if (index == currentIndex || renamedIndex == currentIndex) {
                currentIndex = (short) presets.indexOf(renamedPreset);
                applyBandLevels(renamedPreset.bandLevels);
            } else if (index < currentIndex) {
                currentIndex = (short) (currentIndex - 1);
            }
        }
    }

    @Override
    public String serialize() {
        // Example: enabled, current 1 and two presets give "true;;;1;A;B", where A and B are the
        // presets' toString forms. The two empty fields are why restoreSettings reads the index
        // from part 3 and presets from part 4.
        StringBuilder s = new StringBuilder();
        s.append(isEnabled());
        s.append(";;;");
        s.append(currentIndex);
        for (int i = 0; i < presets.size(); i++) {
            s.append(";");
            s.append(presets.get(i).toString());
        }
        return s.toString();
    }

    /**
     * Reads what serialize wrote and applies it; on null or unreadable settings (or presets with
     * another number of bands than this device's) loads the defaults and returns false.
     */
    @Override
    public boolean restoreSettings(String settings) {
        // Resetting first means applyPreset below always reaches the effect, and a failed parse
        // starts again from an empty list.
        currentIndex = -1;
        presets.clear();
        if (settings != null) {
            try {
                String[] parts = settings.split(";");
                boolean enabled = Boolean.parseBoolean(parts[0]);
                short current = Short.parseShort(parts[3]);
                // A single preset with the wrong band count discards the whole string.
                for (int i = 4; i < parts.length; i++) {
                    Preset preset = Preset.parsePreset(parts[i]);
                    if (preset.bandLevels.length != bandCount) {
                        throw new IllegalArgumentException("Preset has " + preset.bandLevels.length + " bands: " + preset.name);
                    }
                    presets.add(preset);
                }
                // An index beyond the list throws here, which also falls back to the defaults.
                applyPreset(current);
                setEnabled(enabled);
                return true;
            } catch (Exception e) {
                Log.e("Equalizer", "Failed to restore eq properties: ", e);
                currentIndex = -1;
                presets.clear();
            }
        }
        // The flat manual preset has all band levels zero and preamp 500.
        presets.add(new Preset("Manual", (short) 500, new short[bandCount], true));
        short devicePresets = 0;
        try {
            // If counting the device presets fails, only the manual preset is loaded.
            devicePresets = equalizer.getNumberOfPresets();
        } catch (Exception e) {
            Log.e("Equalizer", "Failed to read the device presets: ", e);
        }
        for (short i = 0; i < devicePresets; i++) {
            try {
                // Levels are read by switching the effect to each device preset in turn;
                // applyPreset(0) afterwards restores the flat levels.
                equalizer.usePreset(i);
                short[] levels = new short[bandCount];
                for (short band = 0; band < bandCount; band++) {
                    levels[band] = equalizer.getBandLevel(band);
                }
                presets.add(new Preset(equalizer.getPresetName(i), (short) 500, levels, false));
            } catch (Exception e) {
                // A failing device preset is skipped, so later presets move up one slot in the
                // list.
                Log.e("Equalizer", "Failed to read device preset " + i + ": ", e);
            }
        }
        applyPreset(0);
        // Returns false whenever the defaults were loaded, including for null settings.
        return false;
    }

    @Override
    public void release() {
        equalizer.release();
    }
}
