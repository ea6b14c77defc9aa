/*
 * Ten-band equalizer whose audio settings live in the sound pack service, while the preset list
 * and the index of the current preset are kept here. The manual preset is assumed to sit at index
 * 0, and changing a band or the preamp on any other preset copies its values into that manual slot
 * and makes it current. Choosing, renaming or deleting presets updates currentIndex and pushes the
 * affected levels and preamp to the service. The list, current index and enabled flag round-trip
 * through serialize and restoreSettings, which builds a default set when restoring fails.
 */
package com.music.playerpro.mp3players.equalizer;

import android.util.Log;

import com.music.playerpro.mp3players.soundpack.SoundPackService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class DspEqualizer implements Equalizer {
    private SoundPackService service;

    /**
     * Raw list of Preset. Order matters, because currentIndex and the manual slot at 0 both refer
     * to positions.
     */
    private List presets;

    private short bandCount;

    /**
     * -1 means no preset has been applied yet, which keeps applyPreset from skipping its first
     * call.
     */
    private short currentIndex;

    /**
     * Reused buffer for the int levels sent to the service, sized once from getBandCount, which
     * returns 10.
     */
    private int bandLevels[];

    public DspEqualizer(SoundPackService sound, String s) {
        service = sound;
        if (service == null) {
            throw new IllegalArgumentException("Failed to init PEqualizer: sound pack service is null");
        }
        bandCount = getBandCount();
        presets = new ArrayList();
        currentIndex = -1;
        bandLevels = new int[bandCount];
        // Always leaves presets non-empty, because a null string or any parse error ends in the
        // default list.
        restoreSettings(s);
    }

    private void applyPreset(int index) {

        // Skips re-sending when the preset is already current; callers set currentIndex to -1 to
        // force a send.
        if (index == currentIndex) {
            return;
        }
        Preset preset = (Preset) presets.get(index);
        applyBandLevels(preset.bandLevels);
        applyPreamp(preset.preamp);
        currentIndex = (short) index;

    }

    private void applyBandLevels(short levels[]) {

        try {
            // Copies exactly 10 bands, matching getBandCount, widening each short into the int
            // buffer before one bulk call.
            for (int i = 0; i < 10; i++) {
                bandLevels[i] = levels[i];
            }

            service.setBandLevels(bandLevels);
        } catch (Exception e) {
            Log.e("Equalizer", "Error caught in setBandLevels: ", e);
        }

    }


    private void applyBandLevel(short level, short value) {
        try {
            service.setBandLevel(level, value);
        } catch (Exception pe) {
            Log.e("Equalizer", "Error caught in setBandLevel: ", pe);
        }
    }

    /**
     * Returns null for null input. Used so that a new or edited preset never shares its level
     * array with another preset.
     */
    private static short[] copyLevels(short[] source) {
        short[] levels = null;
        if (source != null) {
            levels = new short[source.length];
            System.arraycopy(source, 0, levels, 0, source.length);
        }
        return levels;
    }

    private void applyPreamp(short preamp) {
        try {
            service.setPreamp(preamp);
        } catch (Exception pe) {
            Log.e("Equalizer", "Error caught in setPreampInternal(): ", pe);
        }

    }

    @Override
    public String createCustomName() {
        String[] currentPresets = getPresetNames();
        List presetNames = Arrays.asList(currentPresets);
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
        // Reads from the stored preset, not from the service.
        Preset currentPreset = (Preset) presets.get(currentIndex);
        return currentPreset.bandLevels[band];
    }

    @Override
    public int getBandFrequency(short band) {
        // Band centres double from 32000 at band 0 to 16000000 at band 9, and any other band
        // throws.
        switch (band) {
            case 0:
                return 32000;
            case 1:
                return 64000;
            case 2:
                return 125000;
            case 3:
                return 250000;
            case 4:
                return 500000;
            case 5:
                return 1000000;
            case 6:
                return 2000000;
            case 7:
                return 4000000;
            case 8:
                return 8000000;
            case 9:
                return 16000000;
            default:
                throw new IllegalArgumentException("Band out of bounds: " + band);
        }
    }


    @Override
    public void renamePreset(String previousName, String newName) {
        int index = indexOfPreset(previousName);

        if (index < 0) {
            throw new IllegalArgumentException("Preset unknown: " + previousName);
        }

        Preset preset = (Preset) presets.get(index);


        // Renaming to the same name does nothing, and this is checked before the manual guard.
        if (preset.name.equals(newName)) {
            return;
        }

        if (preset.manual) {
            throw new IllegalArgumentException("Manual preset cannot be renamed");
        }
        // The copy carries the new name, and Preset equality is by name, so indexOf finds any
        // existing preset that already uses it.
        Preset renamedPreset = new Preset(newName, preset.preamp, copyLevels(preset.bandLevels), false);
        int renamedIndex = presets.indexOf(renamedPreset);

        if (renamedIndex == -1) {
            // No clash: the preset is replaced in place, and its levels are unchanged, so nothing
            // is re-sent.
            presets.set(index, renamedPreset);
        } else {
            // Clash: the renamed preset overwrites the one at renamedIndex and the old entry is
            // removed. For example, renaming index 5 onto a name at index 2 leaves it at 2 and
            // shifts later presets down by one.
            presets.set(renamedIndex, renamedPreset);
            presets.remove(preset);
            // If either touched preset was current, the renamed one becomes current and is pushed
            // to the service. Otherwise, a current index after the removed slot moves down by one.
            if (index == currentIndex || renamedIndex == currentIndex) {
                currentIndex = (short) presets.indexOf(renamedPreset);
                applyBandLevels(renamedPreset.bandLevels);
                applyPreamp(renamedPreset.preamp);
            } else if (index < currentIndex) {
                currentIndex = (short) (currentIndex - 1);
            }
        }

    }

    @Override
    public void savePreset(String s) {
        Preset preset = (Preset) presets.get(currentIndex);
        Preset savedPreset = new Preset(s, preset.preamp, copyLevels(preset.bandLevels), false);
        // A local that shadows the field: the position of an existing preset with this name, or
        // -1. Saving under an existing name replaces that entry, so names stay unique. Either way
        // the saved preset becomes current without re-sending settings.
        int currentIndex = presets.indexOf(savedPreset);

        if (currentIndex == -1) {
            presets.add(savedPreset);
            this.currentIndex = (short) (presets.size() - 1);
        } else {
            presets.set(currentIndex, savedPreset);
            this.currentIndex = (short) currentIndex;
        }
    }

    @Override
    public void setBandLevel(short level, short value) {
        Preset manualPreset = (Preset) presets.get(currentIndex);
        // Editing a non-manual preset leaves it untouched. Its levels are copied into the manual
        // slot at index 0 with the one band changed, and manual becomes current. Only the changed
        // band is sent; the other bands keep the values of the preset just copied.
        if (currentIndex != 0) {
            Preset newManualPreset = (Preset) presets.get(0);
            short[] levels = copyLevels(manualPreset.bandLevels);
            levels[level] = value;
            newManualPreset.bandLevels = levels;
            newManualPreset.preamp = manualPreset.preamp;
            applyBandLevel(level, value);
            currentIndex = 0;
        } else {
            manualPreset.bandLevels[level] = value;
            applyBandLevel(level, value);
        }
    }

    @Override
    public void setEnabled(boolean flag) {
        try {
            service.setEqualizerEnabled(flag);
        } catch (Exception pe) {
            Log.e("Equalizer", "Error caught in setEnabled(..): ", pe);
        }
    }


    @Override
    public String getCurrentPresetName() {
        Preset currentPreset = (Preset) presets.get(currentIndex);
        return currentPreset.name;
    }

    /**
     * Rejects null, empty and the reserved name "Manual"; whitespace is not trimmed here.
     */
    @Override
    public boolean isValidPresetName(String s) {
        return !(s == null || s.length() <= 0 || "Manual".equals(s));
    }


    @Override
    public void deletePreset(String s) {
        int index = indexOfPreset(s);
        if (index < 0) {
            throw new IllegalArgumentException("Preset unknown: " + s);
        }
        Preset preset = (Preset) presets.get(index);
        if (preset.manual) {
            throw new IllegalArgumentException("Manual preset cannot be modified");
        }
        presets.remove(index);
        // Removing a slot before the current one shifts the index down. Deleting the current
        // preset leaves the index on the next one, or on the new last entry when the last one was
        // deleted, and that preset is applied. For example, with 16 presets and current 15,
        // deleting 15 makes 14 current.
        if (index < currentIndex) {
            currentIndex = (short) (currentIndex - 1);
        }
        if (currentIndex > presets.size() - 1) {
            currentIndex = (short) (presets.size() - 1);
        }
        Preset newPreset = (Preset) presets.get(currentIndex);
        applyBandLevels(newPreset.bandLevels);
        applyPreamp(newPreset.preamp);
    }


    @Override
    public void setPreamp(short preamp) {
        Preset p = (Preset) presets.get(currentIndex);

        if (currentIndex != 0) {
            // If current preset is not already manual, copy the current settings into manual and switch to manual
            Preset manualPreset = (Preset) presets.get(0);
            manualPreset.bandLevels = copyLevels(p.bandLevels);
            manualPreset.preamp = preamp;
            applyPreamp(preamp);
            currentIndex = 0;
        } else {
            // Current preset already manual, just tweak the setting.
            p.preamp = preamp;
            applyPreamp(preamp);
        }
    }

    @Override
    public short getPreamp() {
        Preset p = (Preset) presets.get(currentIndex);

        return p.preamp;
    }

    @Override
    public boolean supportsPreamp() {
        return true;
    }

    @Override
    public short getBandCount() {
        return 10;
    }


    @Override
    public short[] getBandLevelRange() {
        return new short[]{(short) (-1200), (short) 1200};
    }

    @Override
    public String[] getPresetNames() {
        String[] presetNames = new String[presets.size()];
        for (int i = 0; i < presets.size(); i++) {
            Preset p = (Preset) presets.get(i);
            presetNames[i] = p.name;
        }
        return presetNames;
    }


    @Override
    public void usePreset(String presetName) {
        int presetIndex = indexOfPreset(presetName);
        if (presetIndex < 0) {
            throw new IllegalArgumentException("Preset unknown: " + presetName);
        }
        applyPreset(presetIndex);
    }

    private int indexOfPreset(String presetName) {
        for (int i = 0; i < presets.size(); i++) {
            Preset p = (Preset) presets.get(i);
            if (p.name.equals(presetName)) return i;
        }
        return -1;
    }

    @Override
    public String[] getPresetNamesExcludingManual() {
        // Assumes the manual preset is at index 0 and skips it, so the array has one fewer entry
        // than the list.
        String[] presetNames = new String[presets.size() - 1];
        for (int i = 1; i < presets.size(); i++) {
            Preset p = (Preset) presets.get(i);
            presetNames[i - 1] = p.name;
        }
        return presetNames;
    }

    @Override
    public boolean restoreSettings(String settings) {
        // Expected format: "enabled;;;currentIndex;preset;preset;..." as written by serialize()
        boolean enabled = false;
        short currentPreset = 0;
        try {

            if (settings != null) {
                presets.clear();

                // i marks the next ';' and j the previous one, so each field is substring(j + 1,
                // i). The two empty fields after the enabled flag are stepped over without
                // reading.
                int i, j = 0;
                i = settings.indexOf(";");
                enabled = Boolean.parseBoolean(settings.substring(j, i));
                j = i;
                i = settings.indexOf(';', j + 1);
                j = i;
                i = settings.indexOf(';', j + 1);
                j = i;
                i = settings.indexOf(';', j + 1);
                currentPreset = Short.parseShort(settings.substring(j + 1, i));
                String presetStr;
                j = i;
                i = settings.indexOf(';', j + 1);
                // Every field but the last ends at a ';'. The last one runs to the end of the
                // string and is parsed after the loop.
                while (i != -1) {
                    presetStr = settings.substring(j + 1, i);
                    presets.add(Preset.parsePreset(presetStr));
                    j = i;
                    i = settings.indexOf(';', j + 1);
                }
                presetStr = settings.substring(j + 1);
                presets.add(Preset.parsePreset(presetStr));

                // Reset so that applyPreset always sends the restored preset, even when its index
                // matches the old one.
                currentIndex = -1;
                applyPreset(currentPreset);
                setEnabled(enabled);
                return true;
            }
        } catch (Exception e) {
            Log.e("Equalizer", "Failed to restore eq properties: ", e);
        }

        // Reached for null settings or any parse or apply error. Discards any partly parsed
        // presets and builds the default list with the manual slot first.
        currentIndex = -1;
        presets.clear();

        presets.add(new Preset("Manual", (short) 500, new short[bandCount], true));
        presets.add(new Preset("Bass Boost", (short) 350, new short[]{600, 600, 600, 360, 120, -120, -360, -600, -600, -600}, false));
        presets.add(new Preset("Treble Boost", (short) 350, new short[]{-600, -600, -600, -240, 120, 600, 960, 960, 960, 1000}, false));
        presets.add(new Preset("Bass & Treble Boost", (short) 350, new short[]{360, 240, 0, -360, -240, 120, 480, 600, 600, 600}, false));
        presets.add(new Preset("Vocal Boost", (short) 350, new short[]{-180, -360, -240, 60, 300, 300, 240, 60, 0, -120}, false));
        presets.add(new Preset("Classical", (short) 350, new short[]{0, 0, 0, 0, 0, 120, -480, -480, -480, -600}, false));
        presets.add(new Preset("Club", (short) 350, new short[]{0, 0, 120, 240, 240, 240, 120, 0, 0, 0}, false));
        presets.add(new Preset("Dance", (short) 350, new short[]{600, 480, 240, -60, 0, -240, -360, -240, 0, 0}, false));
        presets.add(new Preset("Flat", (short) 500, new short[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0}, false));
        presets.add(new Preset("Headphones", (short) 350, new short[]{200, 500, 200, -300, -200, 0, 250, 500, 700, 900}, false));
        presets.add(new Preset("Live", (short) 350, new short[]{-360, 0, 120, 180, 240, 240, 120, 60, 60, 0}, false));
        presets.add(new Preset("Pop", (short) 350, new short[]{-120, 180, 300, 300, 180, -120, -240, -240, -120, -120}, false));
        presets.add(new Preset("Reggae", (short) 350, new short[]{0, 0, -60, -360, 0, 360, 360, 0, 0, 0}, false));
        presets.add(new Preset("Rock", (short) 350, new short[]{480, 360, -360, -480, -240, 240, 480, 480, 480, 480}, false));
        presets.add(new Preset("Lounge", (short) 350, new short[]{180, 60, -60, -180, -60, 180, 360, 480, 540, 600}, false));
        presets.add(new Preset("Techno", (short) 350, new short[]{360, 360, 0, -360, -240, 0, 240, 360, 360, 240}, false));

        // Index 8 is "Flat". The enabled state is left as the service has it, and false tells the
        // caller that nothing was restored.
        applyPreset(8);
        return false;

    }

    @Override
    public String serialize() {
        // Writes the form that restoreSettings reads: the enabled flag, two empty fields, the
        // current index, then each preset's toString, all joined by ';'. The trailing ';' after
        // the last preset is removed.
        StringBuilder s = new StringBuilder();
        s.append(isEnabled());
        s.append(";;;");
        s.append(currentIndex);
        s.append(";");
        for (int i = 0; i < presets.size(); i++) {
            Preset p = (Preset) presets.get(i);
            s.append(p.toString());
            s.append(";");
        }
        s.deleteCharAt(s.length() - 1);
        return s.toString();
    }


    @Override
    public boolean isEnabled() {
        // Reads the live flag from the service, and reports false when the call throws.
        boolean enabled = false;
        try {
            enabled = service.isEqualizerEnabled();
        } catch (Exception e) {
            Log.e("Equalizer", "Error caught in getEnabled(): ", e);
        }
        return enabled;
    }

    @Override
    public void release() {
    }

}
