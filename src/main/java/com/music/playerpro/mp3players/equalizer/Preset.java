/*
 * Named equalizer preset holding a preamp value, one level per band and a flag marking the manual
 * slot, with a comma-separated text form used to persist it. Equality, hashing and ordering use
 * only the name, so a list lookup with a new Preset of the same name finds the stored one whatever
 * its levels. toString and parsePreset are inverses: a preset becomes
 * "name,manual,preamp,b0,...,bN", and parsing reads the fields back in that order.
 */
package com.music.playerpro.mp3players.equalizer;

import java.util.ArrayList;
import java.util.List;

final class Preset implements Comparable {
    public String name;

    public short[] bandLevels;

    public short preamp;

    public boolean manual;

    public Preset(String n, short p, short[] b, boolean m) {
        this.name = n;
        // Keeps the caller's array as is, so callers that must not share levels pass a copy.
        this.bandLevels = b;
        this.preamp = p;
        this.manual = m;
    }

    @Override
    public int compareTo(Object o) {
        return this.name.compareTo(((Preset) o).name);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Preset)) {
            return false;
        } else {
            return this.name.equals(((Preset) obj).name);
        }
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();

        s.append(this.name);
        s.append(",");
        s.append(this.manual);
        s.append(",");
        s.append(this.preamp);
        s.append(",");

        for (int i = 0; i < bandLevels.length; i++) {
            s.append(bandLevels[i]);
            s.append(",");
        }
        s.deleteCharAt(s.length() - 1);
        return s.toString();
    }

    public static Preset parsePreset(String s) {
        String name;
        boolean manual;
        short preamp;
        short[] bandLevels;

        int i, j;
        j = 0;
        i = s.indexOf(",");
        name = s.substring(j, i);

        j = i;
        i = s.indexOf(',', j + 1);
        manual = Boolean.parseBoolean(s.substring(j + 1, i));

        j = i;
        i = s.indexOf(',', j + 1);
        preamp = Short.parseShort(s.substring(j + 1, i));

        List bandLevelsList = new ArrayList();

        j = i;
        i = s.indexOf(',', j + 1);

        while (i != -1) {
            bandLevelsList.add(Short.valueOf(s.substring(j + 1, i)));
            j = i;
            i = s.indexOf(',', j + 1);
        }


        // The text after the last comma is the final band. The band count comes from the number of
        // fields, so "Flat,false,500,0,0" gives two bands.
        bandLevelsList.add(Short.valueOf(s.substring(j + 1)));

        bandLevels = new short[bandLevelsList.size()];
        for (int k = 0; k < bandLevelsList.size(); k++) {
            bandLevels[k] = (Short) bandLevelsList.get(k);
        }
        return new Preset(name, preamp, bandLevels, manual);

    }
}
