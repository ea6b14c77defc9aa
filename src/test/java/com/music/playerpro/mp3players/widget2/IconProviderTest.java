/*
 * Checks that IconProvider's play/pause drawable switches by state. Selected must draw the
 * skin_play shape and the default state must draw skin_pause. The two are compared by the fill
 * colors of their GradientDrawables.
 */
package com.music.playerpro.mp3players.widget2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.settings.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconProviderTest {

	private static int colorOf(Drawable d) {
		// getCurrent picks the drawable for the present state. The cast fails with
		// ClassCastException if any of them is not a GradientDrawable.
		return ((GradientDrawable) d.getCurrent()).getColor().getDefaultColor();
	}

	/** The now-playing bar selects its button while nothing plays: then it shows play, else pause. */
	@Test
	public void playPauseButtonShowsPlayWhileSelectedAndPauseOtherwise() {
		Context context = RuntimeEnvironment.getApplication();
		Resources res = context.getResources();
		Drawable button = new IconProvider(context, AppSettings.getInstance(context)).getPlayPauseDrawable();
		int play = colorOf(res.getDrawable(R.drawable.skin_play));
		int pause = colorOf(res.getDrawable(R.drawable.skin_pause));
		// The colors must differ, or the two checks below could not tell play from pause.
		assertNotEquals(play, pause);

		button.setState(new int[] { android.R.attr.state_selected });
		assertEquals(play, colorOf(button));
		// An empty state array is the unselected state.
		button.setState(new int[0]);
		assertEquals(pause, colorOf(button));
	}
}
