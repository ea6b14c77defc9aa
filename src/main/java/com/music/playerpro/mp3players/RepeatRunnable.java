/*
 * Repeat step for HoldRepeatListener: reports one iteration, then posts itself again after
 * repeatDelay while the button is still pressed.
 */
package com.music.playerpro.mp3players;

final class RepeatRunnable implements Runnable
{
  final HoldRepeatListener owner;

  RepeatRunnable(HoldRepeatListener holdrepeatlistener)
  {
    owner = holdrepeatlistener;
  }

  @Override
  public final void run()
  {
    owner.notifyRepeat(false);
    if ( owner.button.isPressed() )
      owner.button.postDelayed(this, owner.repeatDelay);
  }
}
