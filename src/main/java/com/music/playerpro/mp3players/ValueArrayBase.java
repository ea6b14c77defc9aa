/*
 * Abstract ProgressListener base that holds parallel string and long arrays; the two-argument
 * constructor makes one-element arrays, and the no-argument constructor leaves both null.
 */
package com.music.playerpro.mp3players;

public abstract class ValueArrayBase implements ProgressListener
{
	protected String[] stringValues;
	protected Long[] longValues;
	
	public ValueArrayBase()
	{
		super();
	}
	
	public ValueArrayBase(String stringValue, Long longValue)
	{
		stringValues = new String[] { stringValue };
		longValues = new Long[] { longValue };
	}
}
