/*
 * Row kinds returned by ListItem.getItemType.
 */
package com.music.playerpro.mp3players;

public enum ItemType {
    BROWSER_ITEM, FAVORITES_ITEM, HEADER_ITEM;
}
