/*
 * Shows a playlist browser that hosts a playlist fragment in the browsing container. When launched
 * with the create-shortcut action, picking a playlist instead returns a launcher shortcut result.
 * onCreate reads the playlist id and name from saved state or from the launching intent, binds the
 * music service, registers the quit receiver, creates or restores the content fragment, and wires
 * up the action-bar search view; onDestroy undoes the binding and the registration. onTrackChanged
 * refreshes the action-bar titles and search query from a fragment. Dialogs flagged as pending in
 * onCreate are shown from onStart, one per call.
 */
package com.music.playerpro.mp3players.playlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.music.playerpro.mp3players.ContextHolder;
import com.music.playerpro.mp3players.EventTracker;
import com.music.playerpro.mp3players.MediaPlaybackCallback;
import com.music.playerpro.mp3players.MediaPlaybackActivity;
import com.music.playerpro.mp3players.MusicUtils;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.SkinWarningDialog;
import com.music.playerpro.mp3players.artdialog.SdCardDialog;
import com.music.playerpro.mp3players.artdialog.UpdateDialog;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.HostProvider;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.widget2.LayoutInfo;

/**
 * Browses the playlists. When started to create a shortcut, picking a playlist
 * returns a launcher shortcut that opens it in {@link MediaPlaybackActivity}.
 */
public class PlaylistBrowserActivity extends SherlockFragmentActivity implements HostProvider, EventTracker {
	/**
	 * Created in the constructor and registered in onCreate; it is set to null once the quit menu
	 * item has unregistered it, so onDestroy skips a second unregister.
	 */
	private BroadcastReceiver quitReceiver;
	/**
	 * Comes from saved state (-1 if absent) or from the intent's "playlist" extra (0 if absent or
	 * unparsable).
	 */
	long playlistId;
	String playlistName;
	/**
	 * True only when the launching intent's action is ACTION_CREATE_SHORTCUT; normalMode is set in
	 * the opposite case, so exactly one of the two is true.
	 */
	private boolean shortcutMode;

	AppSettings settings;
	private IconProvider uiHelper;
	private ContextHolder serviceBinding;
	private final ServiceConnection serviceConnection = new MusicServiceConnection(this);

	PlaylistStore sessionManager;
	MediaPlaybackCallback contentFragment;
	private FragmentManager fragmentManager;
	boolean normalMode;
	private boolean showUpdateDialog;
	private boolean showSdCardDialog;
	private boolean showSkinWarning;
	SearchView searchView;

	String startScreen;

	/**
	 * Constructor for <code>PlaylistBrowserActivity</code>
	 */
	public PlaylistBrowserActivity() {
		quitReceiver = new QuitReceiver(this);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Intent intent = getIntent();
		// Saved state takes priority over the intent, so a recreated activity keeps the values
		// written by onSaveInstanceState, not the original extras.
		if (savedInstanceState != null) {
			playlistId = savedInstanceState.getLong("playlistid", -1);
			playlistName = savedInstanceState.getString("playlistname");
		} else {
			playlistId = intent.getLongExtra("playlist", 0);
			if (playlistId == 0) {
				// The extra may arrive as a string rather than a long; a null or non-numeric
				// string throws, the exception is swallowed, and the id stays 0.
				try {
					playlistId = Long.valueOf(intent.getStringExtra("playlist"));
				} catch (Exception e) {
				}
			}
			playlistName = intent.getStringExtra("playlistname");
		}

		if (Intent.ACTION_CREATE_SHORTCUT.equals(intent.getAction())) {
			this.shortcutMode = true;
		} else {
			this.normalMode = true;
		}

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().setFormat(PixelFormat.RGBA_8888);

		// The binding token is kept so that onDestroy can release exactly this binding.
		this.serviceBinding = MusicUtils.bindToService(this, this.serviceConnection);

		// listen for the app-wide quit broadcast
		final IntentFilter filter = new IntentFilter();
		filter.addAction("com.music.playerpro.mp3players.quit");
		registerReceiver(this.quitReceiver, filter);

		final Context appContext = getApplicationContext();
		this.settings = AppSettings.getInstance(appContext, true);
		this.uiHelper = new IconProvider(appContext, this.settings);
		this.fragmentManager = this.getSupportFragmentManager();

		// On recreation the fragment manager restores the fragment saved under "mContent", so no
		// second fragment is added.
		if (savedInstanceState != null) {
			this.contentFragment = (MediaPlaybackCallback) this.fragmentManager.getFragment(savedInstanceState,
					"mContent");
			this.contentFragment.stop();
		}

		// Only a fresh start reaches this branch, and it creates a fragment whose shortcut flag
		// matches the launch mode. Like the restored fragment, it is stopped before use.
		if (this.contentFragment == null) {
			this.contentFragment = PlaylistFragment.newInstance(this.shortcutMode);
			this.contentFragment.stop();
			this.fragmentManager.beginTransaction()
					.replace(R.id.browsing_content, (SherlockFragment) this.contentFragment).commit();
		}

		final LayoutInfo layout = this.uiHelper.setupLayout(this);
		final ActionBar ab = this.getSupportActionBar();
		ab.setLogo(this.uiHelper.getLogo());
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setHomeButtonEnabled(false);

		new LoadPlaylistsTask(this).execute(new Void[0]);

		new MediaScanTask(this).execute(new Void[0]);

		this.sessionManager = PlaylistStore.getInstance(this);
		// startScreen stays null unless the settings hold one.
		if (this.settings.hasStartScreen()) {
			startScreen = this.settings.getStartScreen();
		}

		// Any other orientation value leaves the requested orientation unchanged.
		final String orientation = this.settings.getOrientation();
		if ("lock_portrait".equals(orientation)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if ("lock_landscape".equals(orientation)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// These flags are read once here and consumed by onStart.
		this.showUpdateDialog = this.settings.isUpdatePending();
		this.showSdCardDialog = this.settings.isSdCardWarningPending();
		this.showSkinWarning = !this.uiHelper.isSkinSupported();

		// the search view lives in the action bar's custom view
		this.searchView = (SearchView) this.getSupportActionBar().getCustomView().findViewById(R.id.actionbar_search);
		this.searchView.setGravity(Gravity.RIGHT);
		this.searchView.setSubmitButtonEnabled(false);
		// The value returned by getQueueSize is used as a string resource id for the hint.
		this.searchView.setQueryHint(this.getString(this.contentFragment.getQueueSize()));
		this.searchView.setOnQueryTextListener(new SearchQueryListener(this));

		// The now-playing bar is hidden on this screen whenever the layout contains it.
		final View emb = this.findViewById(layout.nowPlayingBarId);
		if (emb != null) {
			emb.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 44 is the one handled in onOptionsItemSelected.
		menu.add(3, 44, 308, R.string.quit).setIcon(this.uiHelper.getQuitIcon())
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public void onDestroy() {
		MusicUtils.unbindFromService(this.serviceBinding);
		// The null check covers the case where the quit item has already unregistered the
		// receiver; unregistering a receiver twice would throw IllegalArgumentException.
		if (this.quitReceiver != null) {
			this.unregisterReceiver(this.quitReceiver);
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case 44:
			// The receiver is unregistered and nulled before quitting, so onDestroy will not
			// unregister it again.
			unregisterReceiver(quitReceiver);
			quitReceiver = null;
			MusicUtils.quit((Context) this);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(final Bundle outcicle) {
		super.onSaveInstanceState(outcicle);

		// These keys and "mContent" must match the ones read back in onCreate.
		outcicle.putLong("playlistid", playlistId);
		outcicle.putString("playlistname", playlistName);
		this.fragmentManager.putFragment(outcicle, "mContent", (SherlockFragment) this.contentFragment);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// show at most one of the pending info dialogs
		if (this.showUpdateDialog) {
			this.showUpdateDialog = false;
			UpdateDialog.newInstance(this.uiHelper).show(this.fragmentManager, "PPOUpdateFragment");
		} else if (this.showSdCardDialog) {
			this.showSdCardDialog = false;
			SdCardDialog.newInstance(this.uiHelper).show(this.fragmentManager, "PPOSDCardFragment");
		} else if (this.showSkinWarning) {
			this.showSkinWarning = false;
			SkinWarningDialog.newInstance(this.uiHelper).show(this.fragmentManager, "PPOSkinWarningFragment");
		}
	}

	@Override
	public IconProvider getWidgetHost() {
		return this.uiHelper;
	}

	@Override
	public void onRefresh() {
		// nothing to do
	}

	@Override
	public void onBackPressed() {
		// An expanded search view consumes the first back press: its query is cleared and it
		// collapses.
		if (!this.searchView.isIconified()) {
			this.searchView.setQuery(null, false);
			this.searchView.setIconified(true);
		} else if (!this.contentFragment.isPlaying()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onTrackChanged(final MediaPlaybackCallback fragment, final String newTrack) {
		// The first two entries become the title and subtitle, so the array must hold at least two
		// elements.
		final String[] titles = fragment.getPlaylistNames();
		final ActionBar ab = this.getSupportActionBar();
		ab.setTitle(titles[0]);
		ab.setSubtitle(titles[1]);

		// With an expanded search view and an empty track, the query is cleared and the view
		// collapses; a non-empty track leaves an expanded view untouched.
		if (!this.searchView.isIconified()) {
			if (TextUtils.isEmpty(newTrack)) {
				this.searchView.setQuery(null, false);
				this.searchView.setIconified(true);
			}
		}

		// A collapsed view is given a non-empty track as its query. For example, a collapsed view
		// with "abc" shows "abc", while an empty track sets nothing because the view is already
		// collapsed.
		if (this.searchView.isIconified() && !TextUtils.isEmpty(newTrack)) {
			this.searchView.setQuery(newTrack, false);
			// show the query without giving the field focus
			this.searchView.clearFocus();
		}
		this.searchView.setQueryHint(this.getString(fragment.getQueueSize()));
	}

	@Override
	public void recordCounter(final String counterName, final long count) {
	}

	@Override
	public void recordTiming(final String timingName, final long time) {
	}

	@Override
	public void recordEvent(final String eventName, final long id) {
		// The playlist name doubles as the shortcut label, and the id and name travel under the
		// same extra keys that onCreate reads.
		if (this.shortcutMode) {
			final Intent launchIntent = new Intent(this, MediaPlaybackActivity.class);
			launchIntent.putExtra("playlist", id);
			launchIntent.putExtra("playlistname", eventName);

			// The result carries the launch intent, the label and an icon resource, which together
			// form the shortcut returned to the caller before the activity finishes.
			final Intent result = new Intent();
			result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
			result.putExtra(Intent.EXTRA_SHORTCUT_NAME, eventName);
			final Parcelable iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.app_music);
			result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
			setResult(RESULT_OK, result);
			this.finish();
		} else {
			// Outside shortcut mode a playlist pick builds nothing and only logs.
			Log.e("PlaylistBrowserActivity", "onPlaylistClick: but no shortcut creation");
		}

	}

	@Override
	public void recordLabeledEvent(final String categoryName, final String eventName, final long id) {
	}
}
