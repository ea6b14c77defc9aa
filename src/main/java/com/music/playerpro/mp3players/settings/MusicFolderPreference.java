package com.music.playerpro.mp3players.settings;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.preference.DialogPreference;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.music.playerpro.mp3players.R;

import java.io.File;

/**
 * Picks the music folder the library browses: the dialog lists the folders and audio files of the
 * MediaStore under the current folder, one level at a time (".." goes up), and a check box turns
 * the folder on or off. OK stores the folder shown (AppSettings.KEY_ROOT_FOLDER) and the check box
 * (AppSettings.KEY_ROOT_FOLDER_ENABLED).
 */
public class MusicFolderPreference extends DialogPreference {
	Cursor cursor;
	File currentFolder;
	ListView listView;
	FolderCursorAdapter adapter;
	boolean enabled;

	public MusicFolderPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View onCreateDialogView() {
		Context context = getContext();
		SharedPreferences prefs = getSharedPreferences();
		enabled = prefs.getBoolean(AppSettings.KEY_ROOT_FOLDER_ENABLED, false);
		String folder = getPersistedString(null);
		currentFolder = folder != null ? new File(folder) : Environment.getExternalStorageDirectory();

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		CheckBox checkBox = new CheckBox(context);
		checkBox.setText(R.string.pref_root_folder_enabled);
		checkBox.setChecked(enabled);
		checkBox.setOnCheckedChangeListener(new MusicFolderCheckListener(this));
		layout.addView(checkBox);
		listView = new ListView(context);
		listView.setEnabled(enabled);
		adapter = new FolderCursorAdapter(context, this, null, new String[] { "FILE_NAME" }, new int[] { R.id.line1 });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MusicFolderItemClickListener(this));
		layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
		startQuery(adapter.getQueryHandler(), currentFolder);
		return layout;
	}

	/** Asks the MediaStore for the audio files anywhere under the folder. */
	void startQuery(AsyncQueryHandler handler, File folder) {
		String path = folder.getPath();
		if (!path.endsWith(File.separator))
			path = path + File.separator;
		handler.startQuery(0, null, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA },
				MediaStore.Audio.Media.DATA + " LIKE ?", new String[] { path + "%" }, MediaStore.Audio.Media.DATA);
	}

	/** Shows the files of the current folder, one level deep. */
	void onCursorLoaded(Cursor c) {
		if (adapter != null)
			adapter.changeCursor(new FolderCursor(c, currentFolder));
		else if (c != null)
			c.close();
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		if (positiveResult && callChangeListener(currentFolder.getPath())) {
			persistString(currentFolder.getPath());
			getSharedPreferences().edit().putBoolean(AppSettings.KEY_ROOT_FOLDER_ENABLED, enabled).apply();
		}
		if (adapter != null) {
			adapter.changeCursor(null);
			adapter = null;
		}
	}
}
