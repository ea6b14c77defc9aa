/*
 * Forwards seek requests to the service and drops them while the service has no player.
 */
package com.music.playerpro.mp3players;

final class PositionSeeker
    implements SeekListener
{
    final MediaPlaybackService service;

    PositionSeeker(MediaPlaybackService service)
    {
        this.service = service;
    }

    @Override
    public final void seekTo(long l)
    {
        if (service.player != null)
            service.seek(l);
    }
}
