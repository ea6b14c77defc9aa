package com.music.playerpro.mp3players.equalizer;

public interface AudioEffect {

    /**
     * Applies the provided properties string to this audio effect.
     */
    void setProperties(String properties);
    
    /**
     * Returns the properties string of this audio effect.
     */
    String getProperties();

    /**
     * Sets the strength of the effect.
     */
    void setStrength(short strength);

    /**
     * Enables or disables the effect.
     */
    void setEnabled(boolean enabled);

    /**
     * Returns the strength of this effect.
     */
    short getStrength();

    /**
     * Returns whether this effect is enabled.
     */
    boolean isEnabled();

    /**
     * Releases the sound effect.
     */
    void release();

    /**
     * Gets short name of this effect (e.g. "BassBoost")
     */
    String getName();
    
}
