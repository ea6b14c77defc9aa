/*
 * Finishes ArtistInfoFragment's image loading once the main image download started in
 * updateArtwork returns. With a result, its bitmap becomes the main image and local artist art at
 * the alt size becomes the second image; with no result, local art at the main size becomes the
 * main image. It then shows the info if an activity is attached and hides the progress dialog.
 */
package com.music.playerpro.mp3players.artist;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.artwork.ArtworkResult;

final class ArtistInfoFetchCallback implements ResultCallback {
    final ArtistInfoFragment fragment;

    private ArtistInfoFetchCallback(ArtistInfoFragment fragment) {
        super();
        this.fragment = fragment;
    }

    ArtistInfoFetchCallback(ArtistInfoFragment fragment, byte unused) {
        this(fragment);
    }

    @Override
    public void onResult(Object obj) {
        ArtworkResult result = (ArtworkResult) obj;
        // Set before anything else so that an updateArtwork call after reattaching shows the
        // stored images instead of the progress dialog.
        this.fragment.imagesReady = true;
        if(result != null) {
            this.fragment.mainImage = result.bitmap;
            int altSize = this.fragment.context.getResources().getDimensionPixelSize(R.dimen.get_info_image_alt);
            this.fragment.altImage = this.fragment.loadArt(altSize, altSize);
        }
        else {
            int mainSize = this.fragment.context.getResources().getDimensionPixelSize(R.dimen.get_info_image_main);
            this.fragment.mainImage = this.fragment.loadArt(mainSize, mainSize);
        }

        if(this.fragment.activity != null) {
            this.fragment.activity.showInfo(this.fragment.artistInfo, this.fragment.mainImage, this.fragment.altImage);
        }

        this.fragment.hideProgress();
    }
}
