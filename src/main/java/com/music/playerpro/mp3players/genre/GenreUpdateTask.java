/*
 * Reports progress and completion of a genre artwork update, using ValueArrayBase's parallel name
 * and id arrays. A positive completion count shows a success toast with that count; zero or less
 * shows a failure toast.
 */
package com.music.playerpro.mp3players.genre;

import com.music.playerpro.mp3players.ValueArrayBase;

final class GenreUpdateTask
   extends ValueArrayBase
{
   final GenreListFragment fragment;

   public GenreUpdateTask(
         GenreListFragment obj, String query, Long storeResults
   ) {
      super(query, storeResults);
      fragment = obj;
   }

   @Override
   public final void onComplete(Object args)
   {
      Integer result = (Integer)args;

      if (result.intValue() > 0)
         fragment.showArtSuccessToast(result.intValue());
      else
         fragment.showArtFailureToast();
   }

   @Override
   public final void onProgress(Object[] args)
   {
      String[] genresMissingArtwork = (String[])args;

      for (int i = 0; i < genresMissingArtwork.length; i++)
      {
         // Each reported name is matched against every stored name, and each match refreshes that
         // genre's art using the id at the same index.
         for (int j = 0; j < stringValues.length; j++)
         {
            if (stringValues[j].equals(genresMissingArtwork[i]))
               fragment.updateGenreArt(stringValues[j], longValues[j]);
         }
      }
   }
}
