package com.music.playerpro.mp3players.artist;

import com.music.playerpro.mp3players.ValueArrayBase;

final class ArtistUpdateTask extends ValueArrayBase {
   final ArtistDetailFragment owner;

   public ArtistUpdateTask(ArtistDetailFragment owner, String name, Long id) {
      super(name, id);
      this.owner = owner;
   }

   @Override
   public void onComplete(Object result) {
      // A zero count shows the empty state; any other count is passed to onSelect.
      Integer count = (Integer)result;
      if(count.intValue() == 0) {
         this.owner.showEmptyState();
      } else {
         this.owner.onSelect(count);
      }

   }

   @Override
   public void onProgress(Object[] results) {
      // stringValues and longValues are parallel. Every stored name equal to a returned name is
      // updated with its paired id, so duplicate names update more than once.
      String[] names = (String[])results;

      for(int nameIndex = 0; nameIndex < names.length; ++nameIndex) {
         for(int valueIndex = 0; valueIndex < this.stringValues.length; ++valueIndex) {
            if(this.stringValues[valueIndex].equals(names[nameIndex])) {
               this.owner.updateArtist(this.stringValues[valueIndex], ((Long)this.longValues[valueIndex]).longValue());
            }
         }
      }

   }
}
