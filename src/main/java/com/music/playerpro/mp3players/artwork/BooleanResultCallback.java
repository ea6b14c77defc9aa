/*
 * Forwards a save task's Boolean result to ActivityArtPicker.onSaveComplete, dropping it while no
 * picker is attached; setPicker changes the target.
 */
package com.music.playerpro.mp3players.artwork;

import com.music.playerpro.mp3players.ResultCallback;

final class BooleanResultCallback implements ResultCallback {
   private ActivityArtPicker picker;

   public BooleanResultCallback(ActivityArtPicker picker) {
      this.picker = picker;
   }

   public final void setPicker(ActivityArtPicker picker) {
      this.picker = picker;
   }

   @Override
   public final void onResult(Object result) {
      Boolean success = (Boolean)result;
      if (this.picker != null) {
         ActivityArtPicker.onSaveComplete(this.picker, success);
      }

   }
}
