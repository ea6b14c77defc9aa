/*
 * Retained fragment that fetches information for one album and then its cover, and hands both to
 * ActivityAlbumGetInfo. onActivityCreated starts AlbumInfoTask; the result arrives in onResult,
 * which calls populateViews, and that starts AlbumArtDownloadTask, whose AlbumArtCallback
 * completes the art. Because the instance survives activity recreation, the flags loadStarted,
 * infoLoaded, artRequested and artDone keep each task from starting twice, and a new activity is
 * simply repopulated. While a task runs, a progress dialog is shown; it is dismissed on detach, on
 * destroy and when results are displayed.
 */
package com.music.playerpro.mp3players.album;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.actionbarsherlock.app.SherlockFragment;
import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.artwork.AlbumArtDownloadTask;
import com.music.playerpro.mp3players.artwork.AlbumInfoTask;
import com.music.playerpro.mp3players.artwork.ArtworkUtils;
import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;
import com.music.playerpro.mp3players.artwork.model.AlbumInfo;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;

public final class AlbumInfoFragment extends SherlockFragment implements ResultCallback {
    ActivityAlbumGetInfo activity;
    Context context;
    private AlbumArtDownloadTask artTask;
    private ProgressDialog progressDialog;
    AlbumInfo albumInfo;
    Bitmap artImage;
    Bitmap altArtImage;
    /**
     * True once the final art is settled: downloaded, decoded locally, or not needed because no
     * album info came back.
     */
    boolean artDone;
    private long albumId;
    private String artistName;
    private String albumName;
    /**
     * Set when onResult arrives, and also in onDestroy.
     */
    private boolean infoLoaded;
    /**
     * Guards against starting a second AlbumInfoTask when a new activity attaches while the first
     * task is still running.
     */
    private boolean loadStarted;
    /**
     * Guards the cover download, so populateViews requests art at most once per instance.
     */
    private boolean artRequested;

    /**
     * The argument keys written here are read back in onCreate. Passing values through
     * setArguments lets a recreated fragment get them again.
     */
    public static AlbumInfoFragment newInstance(long albumId, String albumName, String artistName) {
        AlbumInfoFragment fragment = new AlbumInfoFragment();
        Bundle args = new Bundle();
        args.putLong("albumid", albumId);
        args.putString("album", albumName);
        args.putString("artist", artistName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onDestroy() {
        infoLoaded = true;
        hideProgress();
        if (artTask != null) {
            // The download is cancelled without interrupting it.
            artTask.cancel(false);
        }
        // Both bitmaps are recycled here, so nothing may draw them after onDestroy.
        if (artImage != null) {
            artImage.recycle();
        }
        if (altArtImage != null) {
            altArtImage.recycle();
        }
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        hideProgress();
        // Clearing activity makes onResult and AlbumArtCallback skip UI work until
        // onActivityCreated assigns the new one.
        activity = null;
        super.onDetach();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        albumId = args.getLong("albumid");
        albumName = args.getString("album");
        artistName = args.getString("artist");
        // Keeps this instance and its fields across configuration changes, so onCreate runs once
        // while onActivityCreated runs for each new activity.
        setRetainInstance(true);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        activity = (ActivityAlbumGetInfo) getActivity();
        context = activity.getApplicationContext();
        if (infoLoaded) {
            populateViews();
        } else {
            // Must follow the activity assignment, because the dialog is built on that activity.
            // onDetach dismissed any earlier dialog, so one is shown again here.
            showProgress();
            if (!loadStarted) {
                new AlbumInfoTask(albumName, artistName, this).execute();
                loadStarted = true;
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Runs only while an activity is attached, because both callers check for that. A null
     * albumInfo means the lookup found nothing, so no art is requested and showAlbumInfo receives
     * null.
     */
    private void populateViews() {
        if (albumInfo != null) {
            if (!artRequested) {
                artRequested = true;
                // Takes the first non-null image in the order LARGE, MEDIUM, SMALL.
                AlbumArtItem artItem = albumInfo.getImage(ArtworkSize.LARGE);
                if (artItem == null) {
                    artItem = albumInfo.getImage(ArtworkSize.MEDIUM);
                    if (artItem == null) {
                        artItem = albumInfo.getImage(ArtworkSize.SMALL);
                    }
                }
                int size = context.getResources().getDimensionPixelSize(R.dimen.get_info_image_main);
                // A non-empty URL starts a download scaled to the main size; otherwise the local
                // art is decoded at that size straight away.
                if (artItem != null && artItem.getUrl() != null && artItem.getUrl().length() > 0) {
                    showProgress();
                    artTask = new AlbumArtDownloadTask(artItem.getUrl(), artItem.getWidth(), artItem.getHeight(), size, size, false, new AlbumArtCallback(this));
                    artTask.execute();
                } else {
                    artDone = true;
                    artImage = decodeArt(size, size);
                }
            } else if (!artDone) {
                showProgress();
            }
        } else {
            artDone = true;
        }
        if (artDone) {
            hideProgress();
            activity.showAlbumInfo(albumInfo, artImage, altArtImage);
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            // The null check keeps at most one dialog open. It has an empty title and
            // indeterminate progress.
            progressDialog = ProgressDialog.show(activity, "", getString(R.string.dialog_downloading), true);
        }
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public final void onResult(Object resultObj) {
        albumInfo = (AlbumInfo) resultObj;
        infoLoaded = true;
        // While detached, the result waits in the fields; onActivityCreated then sees infoLoaded
        // and calls populateViews.
        if (activity != null) {
            populateViews();
        }
    }

    /**
     * Returns null when loading fails. Any exception is logged rather than rethrown, so callers
     * must accept a null bitmap.
     */
    final Bitmap decodeArt(int w, int h) {
        Bitmap bitmap = null;
        try {
            bitmap = ArtworkUtils.loadAlbumArt(context, null, albumId, w, h);
        } catch (Exception e) {
            Log.e("ActivityAlbumGetInfo", "Failed to retrieve album art: ", e);
        }
        return bitmap;
    }
}
