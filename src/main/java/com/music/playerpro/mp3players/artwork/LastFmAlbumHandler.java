/*
 * SAX handler that builds one AlbumInfo from album XML. startElement sets flags for the open
 * section (album, image, wiki, tag, track, track artist) and turns on text collection for wanted
 * elements. characters buffers text only while collecting. endElement stores the buffered text in
 * the object for the innermost open section, closes that section and clears the buffer. Only the
 * image sized mega is kept, wiki text goes into an AlbumNote with source Last.fm, and each tag and
 * track is added when it closes. getAlbum returns the result, or null if no album element was
 * seen.
 */
package com.music.playerpro.mp3players.artwork;

import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;
import com.music.playerpro.mp3players.artwork.model.AlbumGenre;
import com.music.playerpro.mp3players.artwork.model.AlbumInfo;
import com.music.playerpro.mp3players.artwork.model.AlbumNote;
import com.music.playerpro.mp3players.artwork.model.AlbumTrack;
import com.music.playerpro.mp3players.artwork.model.ArtSource;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class LastFmAlbumHandler
  extends DefaultHandler
{
  private AlbumNote wiki;
  private AlbumArtItem image;
  private AlbumGenre tag;
  private AlbumTrack track;
  private AlbumInfo album;
  /**
   * Flags for the open sections; they decide which object an end tag writes to, since name and url
   * mean different fields inside a track, inside a tag or directly in the album.
   */
  private boolean inImage;
  private boolean inWiki;
  private boolean inTag;
  private boolean inTrack;
  private boolean inTrackArtist;
  private boolean inAlbum;
  /**
   * True from the start tag of a wanted element until any end tag, which resets it and empties the
   * buffer.
   */
  private boolean collecting;
  private StringBuilder buffer = new StringBuilder();

  public LastFmAlbumHandler()
  {
  }

  public final AlbumInfo getAlbum()
  {
    return this.album;
  }

  @Override
  public final void characters(char[] ch, int start, int length)
  {
    if (this.collecting)
      this.buffer.append(ch, start, length);
  }

  @Override
  public final void endElement(String uri, String localName, String qName)
  {
    // Closing album clears only inAlbum; the built AlbumInfo stays available through getAlbum.
    if (localName.equals("album"))
    {
      this.inAlbum = false;
    }
    else if ((this.inAlbum) && (localName.equals("releasedate")))
    {
      // Only releasedate is trimmed; the other values keep any surrounding whitespace.
      this.album.setReleaseDate(this.buffer.toString().trim());
    }
    else if ((this.inAlbum) && (!this.inTrack) && (!this.inTag) && (localName.equals("name")))
    {
      this.album.setName(this.buffer.toString());
    }
    else if ((this.inAlbum) && (!this.inTrack) && (localName.equals("artist")))
    {
      this.album.setArtist(this.buffer.toString());
    }
    else if ((this.inAlbum) && (!this.inTrack) && (!this.inTag) && (localName.equals("url")))
    {
      this.album.setUrl(this.buffer.toString());
    }
    else if ((this.inAlbum) && (this.inImage) && (localName.equals("image")))
    {
      this.inImage = false;
      // Each kept image becomes its own ArtSource keyed by its URL.
      this.image.setUrl(this.buffer.toString());
      ArtSource source = new ArtSource();
      source.add(this.image.getUrl(), this.image);
      this.album.addArt(source);
    }
    else if ((this.inWiki) && (localName.equals("published")))
    {
      this.wiki.setPublished(this.buffer.toString());
    }
    else if ((this.inWiki) && (localName.equals("summary")))
    {
      this.wiki.setSummary(this.buffer.toString());
    }
    else if ((this.inWiki) && (localName.equals("content")))
    {
      this.wiki.setContent(this.buffer.toString());
    }
    else if ((this.inWiki) && (localName.equals("wiki")))
    {
      this.inWiki = false;
      // The note is attached to the album only when the wiki element closes.
      this.album.setWiki(this.wiki);
    }
    else if ((this.inTag) && (localName.equals("name")))
    {
      this.tag.setName(this.buffer.toString());
    }
    else if ((this.inTag) && (localName.equals("url")))
    {
      this.tag.setUrl(this.buffer.toString());
    }
    else if ((this.inTag) && (localName.equals("tag")))
    {
      this.inTag = false;
      this.album.addTag(this.tag);
    }
    else if ((this.inTrack) && (localName.equals("track")))
    {
      this.inTrack = false;
      // Tracks are added in document order as each track element closes.
      this.album.addTrack(this.track);
    }
    else if ((this.inTrackArtist) && (localName.equals("artist")))
    {
      // Closing a track's artist only ends that subsection; its text is never stored, because
      // collecting is not turned on inside it.
      this.inTrackArtist = false;
    }
    else if ((this.inTrack) && (!this.inTrackArtist) && (localName.equals("name")))
    {
      this.track.setName(this.buffer.toString());
    }
    else if ((this.inTrack) && (!this.inTrackArtist) && (localName.equals("duration")))
    {
      this.track.setDuration(this.buffer.toString());
    }
    else if ((this.inTrack) && (!this.inTrackArtist) && (localName.equals("url")))
    {
      this.track.setUrl(this.buffer.toString());
    }
    // Runs after every end tag, so text from one element never carries over into the next
    // collected one.
    if (this.collecting)
    {
      this.collecting = false;
      this.buffer.delete(0, this.buffer.length());
    }
  }

  @Override
  public final void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    // A new album element replaces any AlbumInfo built earlier.
    if (localName.equals("album"))
    {
      this.inAlbum = true;
      this.album = new AlbumInfo();
    }
    else if ((this.inAlbum) && (!this.inTag) && (!this.inTrack) && ((localName.equals("name")) || (localName.equals("url")) || (localName.equals("artist")) || (localName.equals("releasedate"))))
    {
      // Album-level fields are collected only outside tags and tracks, so a tag's name or a
      // track's url cannot overwrite them.
      this.collecting = true;
    }
    else if ((this.inAlbum) && (localName.equals("image")) && ("mega".equals(attributes.getValue("size"))))
    {
      // Only an image whose size attribute is mega is captured; if none is, the album gets no art
      // from this response.
      this.inImage = true;
      this.image = new AlbumArtItem();
      this.image.setWidth(-1);
      this.image.setHeight(-1);
      this.image.setSize(ArtworkSize.LARGE);
      // the image URL is the element's text
      this.collecting = true;
    }
    else if ((this.inAlbum) && (localName.equals("wiki")))
    {
      this.inWiki = true;
      this.wiki = new AlbumNote();
      this.wiki.setSource("Last.fm");
    }
    else if ((this.inWiki) && ((localName.equals("published")) || (localName.equals("summary")) || (localName.equals("content"))))
    {
      this.collecting = true;
    }
    else if ((this.inAlbum) && (localName.equals("track")))
    {
      this.inTrack = true;
      this.track = new AlbumTrack();
      // The rank comes from the track's attribute and is null when that attribute is absent.
      this.track.setRank(attributes.getValue("rank"));
    }
    else if ((this.inTrack) && (!this.inTrackArtist) && ((localName.equals("name")) || (localName.equals("duration")) || (localName.equals("url"))))
    {
      this.collecting = true;
    }
    else if ((this.inTrack) && (localName.equals("artist")))
    {
      // While this is set, name, duration and url are not collected, so the track keeps its own
      // values and not its artist's.
      this.inTrackArtist = true;
    }
    else if ((this.inAlbum) && (localName.equals("tag")))
    {
      this.inTag = true;
      this.tag = new AlbumGenre();
    }
    else if ((this.inTag) && ((localName.equals("name")) || (localName.equals("url"))))
    {
      this.collecting = true;
    }
  }
}
