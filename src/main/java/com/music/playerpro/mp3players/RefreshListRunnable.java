/*
 * Reloads the list adapter's items of the activity held by its parent UpdateTitleRunnable, which
 * posts it 600 ms later.
 */
package com.music.playerpro.mp3players;

final class RefreshListRunnable implements Runnable
{
	final UpdateTitleRunnable parent;
	
	RefreshListRunnable(UpdateTitleRunnable _parent)
	{
		this.parent = _parent;
	}
	
	@Override
	public final void run()
	{
		parent.activity.listAdapter.reloadItems();
	}
}
