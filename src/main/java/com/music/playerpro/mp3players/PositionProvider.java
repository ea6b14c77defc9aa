/*
 * Reports the player's current position to PositionGetter callers, or 0 when the service has no
 * player.
 */
package com.music.playerpro.mp3players;

final class PositionProvider
    implements PositionGetter
{
    final MediaPlaybackService service;

    PositionProvider(MediaPlaybackService service)
    {
        this.service = service;
    }

    @Override
    public final long getPosition()
    {
        if (service.player != null)
            return service.player.getPosition();
        else
            return 0L;
    }
}
