/*
 * Row view cache that adds the popup-menu callback and the raw composer name.
 */
package com.music.playerpro.mp3players.composer;

import com.music.playerpro.mp3players.ViewHolder;

final class ArtistViewHolder extends ViewHolder {
    public ArtistMenuCallback menuHandler;
    public String artistName;
}
