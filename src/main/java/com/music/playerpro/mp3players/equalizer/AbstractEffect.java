/*
 * Writes an effect out as name;strength=N;enabled=B and parses such a string back into the
 * effect's strength and enabled state.
 */
package com.music.playerpro.mp3players.equalizer;

public abstract class AbstractEffect implements AudioEffect {
	@Override
	public final String getProperties() {
		return getName() + ";strength=" + (int) getStrength() + ";enabled=" + isEnabled();
	}
	
	/**
	 * Returns true only when a strength value parses as a short. For example,
	 * "x;strength=600;enabled=true" sets strength 600 and enables the effect. A missing or
	 * non-numeric strength, or one above 32767, leaves the effect unchanged and returns false.
	 */
	public final boolean parseSettings(String props) {
		boolean res = false;

		if (props != null) {
			int pos = props.indexOf("strength=");
			int pos2;
			if (pos != -1) {
				pos2 = props.indexOf(";", pos);
				String value;
				if (pos2 != -1)
					value = props.substring(pos + "strength=".length(), pos2);
				else
					value = props.substring(pos + "strength=".length());
				short strength;
				try {
					strength = Short.parseShort(value);
				} catch (NumberFormatException ex) {
					return res;
				}
				
				// Without an enabled= field, the effect ends up disabled.
				boolean enabled = false;
				pos = props.indexOf("enabled=");
				if (pos != -1) {
					pos2 = props.indexOf(";", pos);
					if (pos2 != -1)
						value = props.substring(pos + "enabled=".length(), pos2);
					else
						value = props.substring(pos + "enabled=".length());
					try {
						enabled = Boolean.parseBoolean(value);
					} catch (NumberFormatException ex) {
						return res;
					}
				}
	
				setStrength(strength);
				setEnabled(enabled);
				res = true;
			}
		}
		
		return res;
	}	
}
