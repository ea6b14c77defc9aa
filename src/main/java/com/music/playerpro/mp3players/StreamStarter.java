/*
 * Screen shown while a stream starts. onCreate shows a loading message with the host of the
 * intent's data URI, and onResume binds to the playback service through a StreamServiceConnection.
 * onPause stops the service if nothing is playing, then unregisters the status receiver and
 * unbinds, so each resume's bind pairs with the next pause's unbind.
 */
package com.music.playerpro.mp3players;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.Window;
import android.widget.TextView;

public class StreamStarter extends Activity
{
	/**
	 * Built in the constructor; onPause unregisters it and swallows the exception thrown if it was
	 * never registered.
	 */
	BroadcastReceiver receiver;
	private ContextHolder serviceHandle;
	
	public StreamStarter()
	{
		super();
		receiver = new StreamStatusReceiver(this);
	}
	
	@Override
	public void onCreate(Bundle icicle)
	{	
		super.onCreate(icicle);
		// Hardware volume keys adjust music volume while this screen is up.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// requestWindowFeature must run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.streamstarter);
		Intent intent = getIntent();
		Uri media = intent.getData();
		String message = getString(R.string.streamloadingtext, media.getHost());
		TextView view = (TextView)findViewById(R.id.streamloading);
		view.setText(message);
	}
	
	@Override
	public void onPause()
	{
		if (MusicUtils.service != null)
		{
			try
			{
				// Stops the service when playback has not begun by the time the screen pauses.
				if (!MusicUtils.service.isPlaying())
				{
					MusicUtils.service.stop();
				}
			}
			catch (RemoteException e)
			{
				//nothing to do
			}
		}
		try
		{
			unregisterReceiver(receiver);
		}
		catch (Exception e)
		{
			//nothing to do
		}
		MusicUtils.unbindFromService(serviceHandle);
		super.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		serviceHandle = MusicUtils.bindToService(this, new StreamServiceConnection(this));
	}
}
