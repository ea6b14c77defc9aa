/*
 * SAX handler that builds one ArtistInfo from artist XML. startElement marks the open section and
 * enables text collection. endElement writes the buffered text into the artist, its bio note or
 * the current tag, then resets the buffer. Artist entries nested in similar are ignored through
 * inSimilar, so they neither create a new ArtistInfo nor overwrite the outer artist's fields. Only
 * the extralarge image is kept, and bio text is stored as an AlbumNote with source Last.fm.
 */
package com.music.playerpro.mp3players.artwork;

import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;
import com.music.playerpro.mp3players.artwork.model.AlbumGenre;
import com.music.playerpro.mp3players.artwork.model.AlbumNote;
import com.music.playerpro.mp3players.artwork.model.ArtSource;
import com.music.playerpro.mp3players.artwork.model.ArtistInfo;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class LastFmArtistHandler
  extends DefaultHandler
{
  private AlbumNote wiki;
  private AlbumArtItem image;
  private AlbumGenre tag;
  private ArtistInfo artist;
  private boolean inWiki;
  private boolean inImage;
  private boolean inTag;
  private boolean inArtist;
  /**
   * Set while inside similar; blocks new ArtistInfo creation and field writes for the nested
   * artist entries.
   */
  private boolean inSimilar;
  private boolean collecting;
  private StringBuilder buffer = new StringBuilder();

  public LastFmArtistHandler()
  {
  }

  public final ArtistInfo getArtist()
  {
    return this.artist;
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
    // An artist end tag inside similar is skipped, so inArtist stays true for the rest of the
    // outer artist.
    if ((!this.inSimilar) && (localName.equals("artist")))
    {
      this.inArtist = false;
    }
    else if ((this.inArtist) && (localName.equals("similar")))
    {
      this.inSimilar = false;
    }
    else if ((this.inArtist) && (!this.inSimilar) && (!this.inTag) && (localName.equals("name")))
    {
      // Name and url are written only outside similar and tag, so a tag's name never replaces the
      // artist's.
      this.artist.setName(this.buffer.toString());
    }
    else if ((this.inArtist) && (!this.inSimilar) && (!this.inTag) && (localName.equals("url")))
    {
      this.artist.setUrl(this.buffer.toString());
    }
    else if ((this.inArtist) && (!this.inSimilar) && (this.inImage) && (localName.equals("image")))
    {
      this.inImage = false;
      // Every extralarge image adds its own ArtSource keyed by its URL.
      this.image.setUrl(this.buffer.toString());
      ArtSource source = new ArtSource();
      source.add(this.image.getUrl(), this.image);
      this.artist.addArt(source);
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
    else if ((this.inWiki) && (localName.equals("bio")))
    {
      // The bio note is attached to the artist only when bio closes.
      this.inWiki = false;
      this.artist.setWiki(this.wiki);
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
      this.artist.addTag(this.tag);
    }
    // Runs after every end tag, so buffered text never carries over to the next collected element.
    if (this.collecting)
    {
      this.collecting = false;
      this.buffer.delete(0, this.buffer.length());
    }
  }

  @Override
  public final void startElement(String uri, String localName, String qName, Attributes attributes)
  {
    // Only an artist outside similar starts a new ArtistInfo; a second top-level artist element
    // would replace the first.
    if ((!this.inSimilar) && (localName.equals("artist")))
    {
      this.inArtist = true;
      this.artist = new ArtistInfo();
    }
    else if ((this.inArtist) && (localName.equals("similar")))
    {
      this.inSimilar = true;
    }
    else if ((this.inArtist) && (!this.inSimilar) && (!this.inTag) && ((localName.equals("name")) || (localName.equals("url"))))
    {
      this.collecting = true;
    }
    else if ((this.inArtist) && (!this.inSimilar) && (localName.equals("image")) && ("extralarge".equals(attributes.getValue("size"))))
    {
      // Images inside similar are skipped, and the size attribute must be extralarge.
      this.inImage = true;
      this.image = new AlbumArtItem();
      this.image.setWidth(-1);
      this.image.setHeight(-1);
      this.image.setSize(ArtworkSize.LARGE);
      // the image URL is the element's text
      this.collecting = true;
    }
    else if ((this.inArtist) && (localName.equals("bio")))
    {
      this.inWiki = true;
      this.wiki = new AlbumNote();
      this.wiki.setSource("Last.fm");
    }
    else if ((this.inWiki) && ((localName.equals("published")) || (localName.equals("summary")) || (localName.equals("content"))))
    {
      this.collecting = true;
    }
    else if ((this.inArtist) && (localName.equals("tag")))
    {
      // Each tag starts a fresh AlbumGenre, which is added to the artist when the tag closes.
      this.inTag = true;
      this.tag = new AlbumGenre();
    }
    else if ((this.inTag) && ((localName.equals("name")) || (localName.equals("url"))))
    {
      this.collecting = true;
    }
  }
}
