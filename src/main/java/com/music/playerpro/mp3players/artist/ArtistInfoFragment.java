/*
 * Retained fragment that fetches an artist's info, then its main image, and hands both to
 * ArtistGetInfoActivity.showInfo. onActivityCreated starts ArtistInfoFetchTask once and its result
 * comes back through onResult; updateArtwork then either downloads the LARGE image URL with
 * AlbumArtDownloadTask, finished by ArtistInfoFetchCallback, or falls back to locally loaded art.
 * Because the instance is retained, the infoLoaded, fetchStarted, imageRequested and imagesReady
 * flags carry over to a recreated activity so it resumes at the right step. A progress dialog
 * covers pending work and is dismissed on completion, detach or destroy.
 */
package com.music.playerpro.mp3players.artist;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragment;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.artwork.AlbumArtDownloadTask;
import com.music.playerpro.mp3players.artwork.AlbumArtLoader;
import com.music.playerpro.mp3players.artwork.ArtistInfoFetchTask;
import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;
import com.music.playerpro.mp3players.artwork.model.ArtistInfo;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;

public final class ArtistInfoFragment extends SherlockFragment implements ResultCallback {
    ArtistGetInfoActivity activity;
    private AlbumArtDownloadTask artTask;
    private long artistId;
    ArtistInfo artistInfo;
    private String artistName;
    Bitmap mainImage;
    Bitmap altImage;
    private boolean infoLoaded;
    private boolean fetchStarted;
    private boolean imageRequested;
    boolean imagesReady;
    Context context;
    private ProgressDialog progressDialog;

    public ArtistInfoFragment() {
        super();
    }

    /**
     * Loads art by artistId and artistName at the given pixel size; any exception is logged and
     * yields null, so callers must accept a null bitmap.
     */
    Bitmap loadArt(int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = AlbumArtLoader.loadArtistArt(Long.valueOf(this.artistId),
                    this.artistName,
                    ArtworkSize.LARGE,
                    width,
                    height);
        } catch (Exception e) {
            Log.e("ArtistGetInfoActivity", "Failed to retrieve artist art: ", e);
        }

        return bitmap;
    }

    /**
     * onCreate reads these arguments back under the same keys, "artistid" and "artist".
     */
    public static ArtistInfoFragment newInstance(long artistId, String artistName) {
        ArtistInfoFragment fragment = new ArtistInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("artistid", artistId);
        bundle.putString("artist", artistName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The first call with info chooses the image source; later calls before the download finishes
     * only show the progress dialog again.
     */
    private void updateArtwork() {
        if(this.artistInfo != null) {
            if(!this.imageRequested) {
                this.imageRequested = true;
                AlbumArtItem image = this.artistInfo.getImage(ArtworkSize.LARGE);
                int size = this.context.getResources().getDimensionPixelSize(R.dimen.get_info_image_main);
                // A missing image or empty URL skips the download and loads local art at once, so
                // imagesReady is set and showInfo runs below.
                if(image == null || (image.getUrl() == null) || image.getUrl().length() <= 0) {
                    this.imagesReady = true;
                    this.mainImage = this.loadArt(size, size);
                }
                else {
                    // The download's result goes to ArtistInfoFetchCallback, which sets
                    // imagesReady and calls showInfo itself, so this call does not reach showInfo
                    // below.
                    this.artTask = new AlbumArtDownloadTask(image.getUrl(), image.getWidth(), image.getHeight(), size, size, false, new ArtistInfoFetchCallback(this, ((byte) 0)));
                    this.artTask.execute(new Void[0]);
                }
            }
            else if(!this.imagesReady) {
                this.showProgress();
            }
        }
        else {
            // With no info at all, showInfo still runs below, with null info.
            this.imagesReady = true;
        }

        // Both callers run this only while activity is set: onResult checks it and
        // onActivityCreated assigns it first.
        if(this.imagesReady) {
            this.hideProgress();
            this.activity.showInfo(this.artistInfo, this.mainImage, this.altImage);
        }
    }

    private void showProgress() {
        // The null check keeps repeated calls from onActivityCreated and updateArtwork from
        // opening a second dialog.
        if(this.progressDialog == null) {
            this.progressDialog = ProgressDialog.show(this.activity, "", this.getString(R.string.dialog_downloading), true);
        }
    }

    final void hideProgress() {
        if(this.progressDialog != null) {
            this.progressDialog.dismiss();
            // Nulling the field lets a later showProgress open a new dialog.
            this.progressDialog = null;
        }
    }

    @Override
    public void onResult(Object obj) {
        // Result of ArtistInfoFetchTask; a null result is treated by updateArtwork as no info.
        this.artistInfo = (ArtistInfo) obj;
        this.infoLoaded = true;
        // While detached, the info is only stored; infoLoaded then makes the next
        // onActivityCreated call updateArtwork.
        if(this.activity != null) {
            this.updateArtwork();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        this.activity = (ArtistGetInfoActivity) this.getActivity();
        this.context = this.activity.getApplicationContext();
        // After recreation with info already loaded, this goes straight to updateArtwork;
        // otherwise fetchStarted keeps the fetch task from starting a second time.
        if(!this.infoLoaded) {
            this.showProgress();
            if(!this.fetchStarted) {
                // This fragment is the ResultCallback, so the fetched info arrives in onResult.
                new ArtistInfoFetchTask(this.artistName, this).execute(new Void[0]);
                this.fetchStarted = true;
            }
        }
        else {
            this.updateArtwork();
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        this.artistId = bundle.getLong("artistid");
        this.artistName = bundle.getString("artist");
        // Retaining the instance keeps the flags, info and bitmaps across activity recreation,
        // which the checks in onActivityCreated depend on.
        this.setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        this.infoLoaded = true;
        this.hideProgress();
        if(this.artTask != null) {
            this.artTask.cancel(false);
        }

        if(this.mainImage != null) {
            // The bitmaps are recycled here, so neither image may be used after destroy.
            this.mainImage.recycle();
        }

        if(this.altImage != null) {
            this.altImage.recycle();
        }

        super.onDestroy();
    }

    @Override
    public void onDetach() {
        this.hideProgress();
        // With activity null, onResult and ArtistInfoFetchCallback skip showInfo until
        // onActivityCreated sets a new activity.
        this.activity = null;
        super.onDetach();
    }
}
