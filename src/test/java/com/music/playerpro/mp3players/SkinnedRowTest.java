/*
 * Inflates a HeaderItem row through the skin's list layout ids, then passes that row back as the
 * convertView of a second HeaderItem. The second call must return the very same View, with the
 * title found by headerTitleId overwritten, so a recycled row shows the new title.
 */
package com.music.playerpro.mp3players;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;
import com.music.playerpro.mp3players.widget2.LayoutIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A sliding-menu header row is inflated from the skin and shows its title, also when recycled. */
@RunWith(RobolectricTestRunner.class)
public class SkinnedRowTest {

	@Test
	public void headerRowShowsItsTitleAndTakesANewOneWhenRecycled() {
		// setup() runs the activity through its lifecycle, so its theme and resources are ready
		// before AppSettings and IconProvider read them.
		SherlockFragmentActivity activity = Robolectric.buildActivity(SherlockFragmentActivity.class).setup().get();
		AppSettings settings = AppSettings.getInstance(activity);
		IconProvider skin = new IconProvider(activity, settings);
		LayoutIds ids = skin.getListViewIds();
		ListView list = new ListView(activity);

		View row = new HeaderItem(7511320, "Library").getView(activity, settings, skin, list, null, ids, null, false, false);
		assertEquals("Library", ((TextView) row.findViewById(ids.headerTitleId)).getText().toString());

		// Passing row as the convertView is what makes this call a recycle, and assertSame checks
		// that no new view was inflated.
		View recycled = new HeaderItem(6511320, "Favorites").getView(activity, settings, skin, list, row, ids, null, false, false);
		assertSame(row, recycled);
		assertEquals("Favorites", ((TextView) row.findViewById(ids.headerTitleId)).getText().toString());
	}
}
