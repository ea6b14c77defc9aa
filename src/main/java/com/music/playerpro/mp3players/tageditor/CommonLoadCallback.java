/*
 * Relays the result of a multi-track tag load, a Bundle of shared values, to
 * EditActivity.callBackCommon; setActivity re-targets it after recreation or clears it on destroy,
 * and a cleared callback drops the result.
 */
package com.music.playerpro.mp3players.tageditor;

import android.os.Bundle;

import com.music.playerpro.mp3players.ResultCallback;

final class CommonLoadCallback implements ResultCallback
{
  private EditActivity activity;

  public CommonLoadCallback(EditActivity activity)
  {
    this.activity = activity;
  }

  public final void setActivity(EditActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onResult(Object result)
  {
    Bundle bundle = (Bundle)result;
    if (this.activity != null)
      this.activity.callBackCommon(bundle);
  }
}
