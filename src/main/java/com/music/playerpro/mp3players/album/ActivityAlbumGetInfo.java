/*
 * Shows the web information for one album as a single styled text with one or two cover images.
 * onCreate reads album name, artist and album id from the intent, applies the theme, fills the
 * action bar and, on a first start only, adds the worker fragment with those values. showAlbumInfo
 * then either opens an error or not-found dialog or builds the text from the release date, the
 * notes and the genres, sets it on the description view and places the bitmaps. Up navigation
 * finishes the activity.
 */
package com.music.playerpro.mp3players.album;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.artdialog.ErrorDialog;
import com.music.playerpro.mp3players.artwork.model.AlbumGenre;
import com.music.playerpro.mp3players.artwork.model.AlbumInfo;
import com.music.playerpro.mp3players.artwork.model.AlbumNote;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.util.List;

/**
 * Shows an album's release date, notes, tags and cover from the web. The lookup runs in the
 * headless AlbumInfoFragment tagged "GetAlbumInfoWorker", which hands its result to showAlbumInfo.
 */
public class ActivityAlbumGetInfo extends SherlockFragmentActivity {

	ScrollView infoScroll;
	private ImageView mainImage, altImage;
	private TextView description;
	private IconProvider icons;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		String albumName = intent.getStringExtra("album");
		String artistName = intent.getStringExtra("artist");
		// -1 when the intent carries no album id.
		long albumId = intent.getLongExtra("albumid", -1);
		// The literal "<unknown>" artist is treated as no artist at all.
		if ("<unknown>".equals(artistName)) {
			artistName = null;
		}
		// Hardware volume keys adjust the music stream while this screen is shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Full screen only when the intent asks for it; the default is off.
		if (intent.getBooleanExtra("fullscreen", false)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		icons = new IconProvider(this, AppSettings.getInstance(this, false));
		// The theme is applied before setContentView, so the layout is inflated after it.
		icons.applyTheme(this);
		setContentView(R.layout.get_info);

		infoScroll = (ScrollView) findViewById(R.id.info);
		mainImage = (ImageView) findViewById(R.id.art);
		altImage = (ImageView) findViewById(R.id.altart);
		description = (TextView) findViewById(R.id.description);
		findViewById(R.id.poweredby).setVisibility(View.GONE);

		ActionBar ab = getSupportActionBar();
		ab.setLogo(icons.getAlbumIcon());
		ab.setTitle(albumName);
		ab.setSubtitle(artistName);

		// On recreation the fragment manager restores the worker, so it is added only once.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(AlbumInfoFragment.newInstance(albumId, albumName, artistName), "GetAlbumInfoWorker")
					.commit();
		}
	}

	/**
	 * A null info means a failed lookup; AlbumInfo.EMPTY, compared by identity, means not found.
	 */
	public final void showAlbumInfo(AlbumInfo info, Bitmap main, Bitmap alt) {
		if (info == null) {
			ErrorDialog ef = ErrorDialog.newInstance(icons);
			// With setCancelable(false), Back and outside touches do not dismiss the dialog.
			ef.setCancelable(false);
			ef.show(getSupportFragmentManager(), "TechErrorFragment");
			return;
		}
		if (info == AlbumInfo.EMPTY) {
			AlbumNotFoundDialog nf = AlbumNotFoundDialog.newInstance(icons);
			nf.setCancelable(false);
			nf.show(getSupportFragmentManager(), "NotFoundFragment");
			return;
		}

		SpannableStringBuilder sb = new SpannableStringBuilder();
		// The text opens with a blank line. Each span runs from start to the current length, so it
		// styles only what was appended since start was taken.
		sb.append("\n");
		int start = sb.length();
		String date = info.getReleaseDate();
		// A null or blank date uses the unknown-date string; otherwise the trimmed date fills the
		// format, e.g. " 1999 " becomes "1999".
		if (date == null || date.trim().length() == 0) {
			sb.append(getString(R.string.releasedate_un));
		} else {
			sb.append(getString(R.string.releasedate, date.trim()));
		}
		sb.setSpan(new TextAppearanceSpan(this, R.style.PlayerPro_TextAppearance_Medium), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append("\n\n");

		List<AlbumNote> notes = info.getNotes();
		for (int j = 0; j < notes.size(); j++) {
			String text = notes.get(j).getText();
			// Null or empty notes are skipped, so they add no blank lines.
			if (text != null && text.length() > 0) {
				start = sb.length();
				// Newlines become <br> because Html.fromHtml would fold them into spaces.
				sb.append(Html.fromHtml(text.replaceAll("\n", "<br>")));
				sb.setSpan(new TextAppearanceSpan(this, R.style.PlayerPro_TextAppearance_Small), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sb.append("\n\n");
			}
		}

		List<AlbumGenre> genres = info.getGenres();
		// The genre heading is added only when at least one genre exists.
		if (genres.size() > 0) {
			start = sb.length();
			sb.append(getString(R.string.album_info_genres));
			sb.setSpan(new TextAppearanceSpan(this, R.style.PlayerPro_TextAppearance_Medium), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			sb.append("\n\n");
			start = sb.length();
			for (int j = 0; j < genres.size(); j++) {
				AlbumGenre genre = genres.get(j);
				sb.append("- ");
				String url = genre.getUrl();
				// A genre without a URL is plain text; with one it becomes an HTML anchor that the
				// movement method below makes tappable.
				if (url == null || url.length() == 0) {
					sb.append(genre.getName());
				} else {
					sb.append(Html.fromHtml("<a href=\"" + url + "\">" + genre.getName() + "</a>"));
				}
				sb.append("\n");
			}
			// One small-text span covers every genre line at once.
			sb.setSpan(new TextAppearanceSpan(this, R.style.PlayerPro_TextAppearance_Small), start, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		description.setText(sb);
		// Without LinkMovementMethod the genre links in the text would not respond to taps.
		description.setMovementMethod(LinkMovementMethod.getInstance());

		// If only the alternate image exists, it moves up to the main slot.
		if (main == null) {
			main = alt;
			alt = null;
		}
		// The main view is made visible even when both bitmaps are null; the alternate view is
		// shown only when it has a bitmap.
		mainImage.setImageBitmap(main);
		mainImage.setVisibility(View.VISIBLE);
		if (alt != null) {
			altImage.setImageBitmap(alt);
			altImage.setVisibility(View.VISIBLE);
		}
		// Posted so it runs after the ScrollView has laid out the new text.
		infoScroll.post(new SetBitmapRunnable(this, main));
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home in the action bar acts like Back and consumes the event.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
