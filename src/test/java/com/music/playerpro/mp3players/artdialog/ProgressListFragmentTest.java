/*
 * Adds a ProgressListFragment to a plain SherlockFragmentActivity and checks that it inflates its
 * layout through R. It also checks that a resource string passed to setEmptyText shows as the
 * empty text, with the empty view visible.
 */
package com.music.playerpro.mp3players.artdialog;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The build and the resource pipeline: a first-commit fragment inflates its layout through R. */
@RunWith(RobolectricTestRunner.class)
public class ProgressListFragmentTest
{
	@Test
	public void emptyTextShowsTheStringFromResources()
	{
		SherlockFragmentActivity activity = Robolectric.buildActivity(SherlockFragmentActivity.class).setup().get();
		ProgressListFragment fragment = new ProgressListFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		activity.getSupportFragmentManager().executePendingTransactions();

		fragment.setEmptyText(null, activity.getString(R.string.empty_music), Color.WHITE, null, Color.GRAY);

		View root = fragment.getView();
		// "No music" is the text that R.string.empty_music resolves to in the test resources.
		assertEquals("No music", ((TextView) root.findViewById(R.id.empty_text)).getText().toString());
		assertEquals(View.VISIBLE, root.findViewById(android.R.id.empty).getVisibility());
	}
}
