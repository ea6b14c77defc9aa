/*
 * Reports batch artist-art updates. Each progress call refreshes the art of every stored artist
 * whose name appears among the reported names. Completion shows a success or failure toast based
 * on the returned count.
 */
package com.music.playerpro.mp3players.artist;

import com.music.playerpro.mp3players.ValueArrayBase;

final class ArtistUpdateTask extends ValueArrayBase {
   final ArtistsFragment owner;

   public ArtistUpdateTask(ArtistsFragment owner, String name, Long id) {
      super(name, id);
      this.owner = owner;
   }

   @Override
   public void onComplete(Object result) {
      // A zero count shows the failure toast; any other count shows the success toast with it.
      Integer count = (Integer)result;
      if(count.intValue() == 0) {
         ArtistsFragment.showArtFailureToast(this.owner);
      } else {
         ArtistsFragment.showArtSuccessToast(this.owner, count);
      }

   }

   @Override
   public void onProgress(Object[] results) {
      String[] names = (String[])results;

      for(int nameIndex = 0; nameIndex < names.length; ++nameIndex) {
         // stringValues and longValues are read as parallel arrays, so a name at one index pairs
         // with the id at that index. Duplicate names are each refreshed.
         for(int valueIndex = 0; valueIndex < this.stringValues.length; ++valueIndex) {
            if(this.stringValues[valueIndex].equals(names[nameIndex])) {
               ArtistsFragment.refreshArtistArt(this.owner, this.stringValues[valueIndex], ((Long)this.longValues[valueIndex]).longValue());
            }
         }
      }

   }
}
