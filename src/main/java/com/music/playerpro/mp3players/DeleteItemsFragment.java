/*
 * Retained fragment that runs a MediaDeleteTask for the ids in its arguments and shows a progress
 * dialog meanwhile. When the task reports true, it shows a count toast and removes the ids from
 * FavoritesStore. If the result arrives while no activity is attached, onResult only stores it.
 * The next onActivityCreated then replays notifyDeleted. The started flag stops the task from
 * launching twice. The destroyed flag ends all work once the notice has run or onDestroy is
 * called.
 */
package com.music.playerpro.mp3players;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.artdialog.OnRequestListener;
import com.music.playerpro.mp3players.artwork.MediaDeleteTask;
import com.music.playerpro.mp3players.favorites.FavoritesStore;

public final class DeleteItemsFragment extends SherlockFragment implements ResultCallback {
	private String type;

	private long[] ids;

	/**
	 * Null until the task reports; its value decides whether the toast and favourites cleanup run.
	 */
	private Boolean finished;

	private SherlockFragmentActivity activity;

	private ProgressDialog progressDialog;

	private boolean destroyed;
	private boolean started;

	private void notifyDeleted() {
		if (finished != null && finished.booleanValue()) {
			int j;
			if ("video".equals(type)) {
				String toast=activity.getResources().getQuantityString(R.plurals.NNNvideosdeleted,ids.length,ids.length);
				Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();

				Fragment f=getTargetFragment();
				if (f instanceof OnRequestListener)
				{
					((OnRequestListener)f).onRequest();
				}

				FavoritesStore fs = FavoritesStore.getInstance(activity);
				boolean changed=false;
				// calls the store for every id and notes whether any removal reports a change
				for (j = 0; j < ids.length; j ++)
					if (fs.removeVideo(ids[j]))
						changed=true;
				// Broadcast at most once, and only when at least one id was removed from
				// favourites.
				if (changed)
					activity.sendBroadcast(new Intent("com.music.playerpro.mp3players.favoriteschanged"));
			}
			else if ("track".equals(type)) {
				String toast=activity.getResources().getQuantityString(R.plurals.NNNtracksdeleted,ids.length,ids.length);
				Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();

				getTargetFragment();

				FavoritesStore fs = FavoritesStore.getInstance(activity);
				boolean changed=false;
				// calls the store for every id and notes whether any removal reports a change
				for (j = 0; j < ids.length; j ++)
					if (fs.removeTrack(ids[j]))
						changed=true;
				if (changed)
					activity.sendBroadcast(new Intent("com.music.playerpro.mp3players.favoriteschanged"));
			}
		}
		// Set even when the result was false, so a later onActivityCreated neither repeats the
		// notice nor starts a new task.
		destroyed = true;
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public static DeleteItemsFragment newInstance(long[] ids) {
		Bundle args = new Bundle();
		args.putString("type", "track");
		args.putLongArray("ids", ids);

		DeleteItemsFragment fragment = new DeleteItemsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onResult(Object o) {
		Boolean aBoolean = (Boolean) o;

		// No activity means no dialog to dismiss or toast to show; the stored result is replayed
		// on reattach.
		if (activity == null) {
			finished = aBoolean;
			return;
		}

		dismissProgress();

		finished = aBoolean;
		notifyDeleted();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (!destroyed) {
			activity = (SherlockFragmentActivity) getActivity();

			if (finished == null) {
				if (progressDialog == null) {
					int message = "video".equals(type) ? R.string.deleting_videos : R.string.deleting_items;
					progressDialog = ProgressDialog.show(activity, "", activity.getString(message), true);
				}
			} else {
				notifyDeleted();
			}
			if (!started) {
				// Launched once, because started survives recreation while the instance is
				// retained.
				new MediaDeleteTask(activity.getApplicationContext(), type, ids, this).execute(new Void[0]);
				started = true;
			}
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle arguments = getArguments();

		type = arguments.getString("type");
		ids = arguments.getLongArray("ids");

		// Retaining keeps finished, started and ids across configuration changes, which the replay
		// logic relies on.
		setRetainInstance(true);
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		// The dialog belongs to the detaching activity, so it is dismissed here; onResult then
		// only stores its result.
		dismissProgress();
		activity = null;
		super.onDetach();
	}
}
