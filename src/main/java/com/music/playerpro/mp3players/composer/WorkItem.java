/*
 * Queue message for ArtworkPreloader: type 0 carries new id and name arrays, and type 1 carries a
 * new center boxed as an Integer.
 */
package com.music.playerpro.mp3players.composer;

final class WorkItem {
    public final int type;
    public final Object value;
    public final Object extra;

    public WorkItem(final Object value, final Object extra) {
        type = 0;
        this.value = value;
        this.extra = extra;
    }

    public WorkItem(final Object value) {
        type = 1;
        this.value = value;
        extra = null;
    }
}
