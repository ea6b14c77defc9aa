/*
 * Shows an artist's biography, album notes, genres and images for the artist named in the
 * launching intent. The lookup runs in a headless worker fragment that is added only on first
 * creation. showInfo takes a result and either shows an error or not-found dialog, or builds one
 * styled text block and fills the image views.
 */
package com.music.playerpro.mp3players.artist;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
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
import com.music.playerpro.mp3players.artwork.model.AlbumNote;
import com.music.playerpro.mp3players.artwork.model.ArtistInfo;
import com.music.playerpro.mp3players.settings.AppSettings;
import com.music.playerpro.mp3players.widget2.IconProvider;

import java.util.List;

public class ArtistGetInfoActivity extends SherlockFragmentActivity {

    private String artistName;
    private long artistId;
    private boolean composer;
    private boolean fullscreen;
    ImageView artView;
    private ImageView altImage;
    ScrollView scrollView;
    private TextView description;
    private AppSettings settings;
    private IconProvider icons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        artistName = intent.getStringExtra("artist");
        artistId = intent.getLongExtra("artistid", -1);
        composer = intent.getBooleanExtra("composer", false);
        fullscreen = intent.getBooleanExtra("fullscreen", false);
        // The literal "<unknown>" name is treated as no name, so both the title and the worker
        // receive null.
        if ("<unknown>".equals(artistName)) {
            artistName = null;
        }
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (fullscreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        settings = AppSettings.getInstance(this, false);
        icons = new IconProvider(this, settings);

        icons.applyTheme(this);
        setContentView(R.layout.get_info);

        scrollView = (ScrollView) findViewById(R.id.info);
        artView = (ImageView) findViewById(R.id.art);
        altImage = (ImageView) findViewById(R.id.altart);
        description = (TextView) findViewById(R.id.description);
        findViewById(R.id.poweredby).setOnClickListener(new WebsiteClickListener(this));

        ActionBar ab = getSupportActionBar();
        ab.setLogo(composer ? icons.getComposerIcon() : icons.getArtistIcon());
        ab.setTitle(artistName);

        // Added only on first creation; after recreation the fragment manager restores the
        // existing worker, so no second lookup starts.
        if (savedInstanceState == null) {
            ArtistInfoFragment wf =
                    ArtistInfoFragment.newInstance(artistId, artistName);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(wf, "GetArtistInfoWorker")
                    .commit();
        }
    }

    /**
     * A new span is made on each call, because attaching the same span object again would move it
     * instead of adding a second range.
     */
    private Object createSmallTextSpan() {
        return new TextAppearanceSpan(this, R.style.PlayerPro_TextAppearance_Small);
    }

    /**
     * Null info means the lookup failed and shows the tech error dialog. The shared
     * ArtistInfo.EMPTY instance, compared by identity, means the artist was not found. Neither
     * case touches the views.
     */
    public final void showInfo(ArtistInfo info, Bitmap main, Bitmap alt) {
        if (info == null) {
            ErrorDialog ef = ErrorDialog.newInstance(icons);
            ef.setCancelable(false);
            ef.show(getSupportFragmentManager(), "TechErrorFragment");
            return;
        }

        if (info == ArtistInfo.EMPTY) {
            ArtistNotFoundDialogFragment nf =
                    ArtistNotFoundDialogFragment.newInstance(icons);
            nf.setCancelable(false);
            nf.show(getSupportFragmentManager(), "NotFoundFragment");
            return;
        }

        Resources res = getResources();

        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append("\n");

        // l marks where the bio starts, so only the bio gets the large style and the leading
        // newline stays unstyled.
        int l = sb.length();
        sb.append(info.getBio());
        sb.setSpan(
                new TextAppearanceSpan(this, R.style.PlayerPro_TextAppearance_Large),
                l, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append("\n");

        List<AlbumNote> notes = info.getNotes();
        // l is reused as the note count, which is zero for a null list.
        l = 0;
        if (notes != null) {
            l = notes.size();
        }

        if (l > 0) {
            for (int j = 0; j < l; j += 1) {

                AlbumNote note = notes.get(j);
                int n = sb.length();
                String text = note.getText();
                if (text == null || text.length() == 0) {
                    sb.append(res.getString(R.string.artist_info_na));
                } else {
                    // Newlines become <br> because Html.fromHtml collapses plain line breaks.
                    text = text.replaceAll("\n", "<br>");
                    sb.append(Html.fromHtml(text));
                }
                // Each note gets its own small span; notes are appended back to back, with blank
                // lines added only after the last one.
                sb.setSpan(createSmallTextSpan(), n,
                        sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            sb.append("\n\n");
        }

        List<AlbumGenre> genres = info.getGenres();
        l = 0;
        if (genres != null) {
            l = genres.size();
        }
        if (l > 0) {
            int n = sb.length();
            sb.append(res.getString(R.string.album_info_genres));
            sb.setSpan(
                    new TextAppearanceSpan(this, R.style.PlayerPro_TextAppearance_Medium),
                    n, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append("\n\n");

            // n marks the start of the genre list so that one small span covers all its lines.
            n = sb.length();
            for (int j = 0; j < l; j += 1) {
                AlbumGenre genre = genres.get(j);
                sb.append("- ");
                String url = genre.getUrl();
                String title = genre.getName();

                // A genre without a URL is plain text; one with a URL becomes a link, made
                // clickable by the LinkMovementMethod set below.
                if (url == null || url.length() == 0) {
                    sb.append(new SpannableString(title));
                } else {
                    String link = "<a href=\"" + url +
                            "\">" + title + "</a>";
                    sb.append(Html.fromHtml(link));
                }

                sb.append("\n");
            }
            sb.setSpan(createSmallTextSpan(), n, sb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.append("\n\n");
        }

        description.setText(sb);
        description.setMovementMethod(LinkMovementMethod.getInstance());

        // If there is no main image, the alternate one is promoted, so altImage is shown only when
        // both images exist.
        if (main == null) {
            main = alt;
            alt = null;
        }

        artView.setImageBitmap(main);
        // The art view is made visible even when both bitmaps are null.
        artView.setVisibility(View.VISIBLE);
        if (alt != null) {
            altImage.setImageBitmap(alt);
            altImage.setVisibility(View.VISIBLE);
        }
        // Posted to the scroll view's message queue, so it runs after the work currently in
        // progress rather than immediately.
        scrollView.post(new BitmapPostRunnable(this, main));
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
