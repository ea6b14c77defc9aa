/*
 * Finishes the album info screen once the cover download ends. It chooses the main and alternate
 * images, shows them through the activity if one is attached, and dismisses the progress dialog.
 */
package com.music.playerpro.mp3players.album;

import com.music.playerpro.mp3players.R;
import com.music.playerpro.mp3players.ResultCallback;
import com.music.playerpro.mp3players.artwork.ArtworkResult;

final class AlbumArtCallback implements ResultCallback {
    final AlbumInfoFragment owner;

    AlbumArtCallback(AlbumInfoFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object resultObj) {
        ArtworkResult result = (ArtworkResult) resultObj;
        // Set whether or not the download succeeded, so a later populateViews shows the stored
        // images instead of reopening the progress dialog.
        owner.artDone = true;
        // With a result, the downloaded bitmap becomes the main image and the local art, decoded
        // at the smaller alt size, becomes the alternate. With null, the local art is decoded at
        // the main size and altArtImage is left as it was.
        if (result != null) {
            owner.artImage = result.bitmap;
            int size = owner.context.getResources().getDimensionPixelSize(R.dimen.get_info_image_alt);
            owner.altArtImage = owner.decodeArt(size, size);
        } else {
            int size = owner.context.getResources().getDimensionPixelSize(R.dimen.get_info_image_main);
            owner.artImage = owner.decodeArt(size, size);
        }
        // activity is null between onDetach and the next onActivityCreated; populateViews then
        // shows the stored images.
        if (owner.activity != null) {
            owner.activity.showAlbumInfo(owner.albumInfo, owner.artImage, owner.altArtImage);
        }
        owner.hideProgress();
    }
}
