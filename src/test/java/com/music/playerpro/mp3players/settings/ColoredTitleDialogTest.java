/*
 * Checks that ColoredTitleDialog paints its title in the colour the IconProvider reports as the
 * player colour. A real activity and an IconProvider built from AppSettings feed the dialog, which
 * must be shown before its title view can be found.
 */
package com.music.playerpro.mp3players.settings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.music.playerpro.mp3players.widget2.IconProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A settings dialog draws its title in the skin's player colour. */
@RunWith(RobolectricTestRunner.class)
public class ColoredTitleDialogTest {

	@Test
	public void titleTakesTheSkinsPlayerColour() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		IconProvider skin = new IconProvider(activity, AppSettings.getInstance(activity));
		ColoredTitleDialog dialog = new ColoredTitleDialog(activity, skin);
		dialog.setTitle("Warning");
		dialog.show();

		// The title view is found through the platform's alertTitle id, resolved by name at run
		// time because it is not a public resource constant.
		TextView title = (TextView) dialog.findViewById(activity.getResources().getIdentifier("alertTitle", "id", "android"));
		assertEquals(skin.getPlayerColor(), title.getCurrentTextColor());
	}
}
