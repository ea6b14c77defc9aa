/*
 * Fetches artist or album metadata from the Last.fm web API and parses the XML reply with a SAX
 * handler. The host defaults to the public Last.fm service and can be replaced through the
 * artwork.lastfm.base system property. The result has three kinds. EMPTY is returned for null
 * names, a FileNotFoundException, or a reply the handler finds nothing in. null is returned for
 * any other failure, so callers can tell a failed call apart from having no data.
 */
package com.music.playerpro.mp3players.artwork;

import android.util.Log;

import com.music.playerpro.mp3players.artwork.model.AlbumInfo;
import com.music.playerpro.mp3players.artwork.model.ArtistInfo;
import com.music.playerpro.mp3players.utils.WebUtils;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.SAXParser;

public final class LastFmArtFetcher {

    /**
     * Created eagerly in the static initializer; both lookup methods are static and do not use it.
     */
    private final static LastFmArtFetcher INSTANCE;

    static {
        INSTANCE = new LastFmArtFetcher();
    }

    public static LastFmArtFetcher getInstance() {
        return INSTANCE;
    }
    
    private LastFmArtFetcher() {       
    }
    
    public static ArtistInfo getArtistInfo(final String artistName) {
        ArtistInfo retVal;
        
        // A null name returns EMPTY without any network call.
        if (artistName == null) {
            retVal = ArtistInfo.EMPTY;
        }
        else {         
            // autocorrect=1 asks the service to match misspelled artist names; the name is
            // URL-encoded through WebUtils.encode.
            String lastFMCall = System.getProperty("artwork.lastfm.base", "https://ws.audioscrobbler.com") + "/2.0/?method=artist.getInfo&artist=" + WebUtils.encode(artistName) +
            "&lang=en&autocorrect=1&api_key=YOUR_LASTFM_API_KEY";
           
            BufferedInputStream in = null;
            
            try {
                URL url = new URL(lastFMCall);
                
                URLConnection conn = url.openConnection();                
                // Connect and read are each capped at 5000 ms, so a stalled server ends up in the
                // generic catch and the method returns null.
                conn.setConnectTimeout(5000);    
                conn.setReadTimeout(5000);
                conn.connect();
                
                in = new BufferedInputStream(conn.getInputStream(), 8192);
    
                SAXParser parser = WebUtils.newSaxParser();
                LastFmArtistHandler handler = new LastFmArtistHandler();
                // The handler builds the ArtistInfo as the parser reads the stream.
                parser.parse(in, handler);
                
                ArtistInfo result = handler.getArtist();
                // The reply may contain no artist data, and that case is also reported as EMPTY.
                retVal  = result != null ? result : ArtistInfo.EMPTY;
            } catch (final FileNotFoundException ex) {  
                //not found, treated as an empty result
                retVal = ArtistInfo.EMPTY;
            } catch (final Exception ex) {                             
                Log.e("LastFmArt", "getArtistInfo - LastFm call failed: artist=" + artistName);
                // null means the call failed, as opposed to EMPTY, so callers must check for it.
                retVal = null;
            }
            finally {
                // The stream is closed in every case, and an error from close is swallowed so it
                // cannot replace retVal.
                if (in != null) {
                    try {
                        in.close();
                    } catch (final Exception ex) {
                    }
                }
            }
        } 
        
        return retVal;
    }
    
    public static AlbumInfo getAlbumInfo(final String artistName, final String albumName) {
        AlbumInfo retVal;
        
        // If either name is missing, EMPTY is returned without a request.
        if (artistName == null || albumName == null) {
            retVal = AlbumInfo.EMPTY;
        }
        else {        
            // Only the artist name is cleaned: angle brackets are dropped and '@' becomes a space,
            // so "<A@B>" becomes "A B". The album name is sent unchanged.
            String artist = artistName.replace("<", "").replace(">", "").replace("@", " ");
            
            String lastFMCall = System.getProperty("artwork.lastfm.base", "https://ws.audioscrobbler.com") + "/2.0/?method=album.getInfo&artist=" + WebUtils.encode(artist) +
            "&album=" + WebUtils.encode(albumName) +
            "&lang=en&autocorrect=1&api_key=YOUR_LASTFM_API_KEY";
           
            BufferedInputStream in = null;
            
            try {
                URL url = new URL(lastFMCall);
                
                URLConnection conn = url.openConnection();                
                conn.setConnectTimeout(5000);    
                conn.setReadTimeout(5000);
                conn.connect();
                
                in = new BufferedInputStream(conn.getInputStream(), 8192);
    
                SAXParser parser = WebUtils.newSaxParser();
                LastFmAlbumHandler handler = new LastFmAlbumHandler();
                parser.parse(in, handler);
                
                AlbumInfo result = handler.getAlbum();
                // An album reply with nothing the handler recognizes becomes EMPTY.
                retVal  = result != null ? result : AlbumInfo.EMPTY;
            } catch (final FileNotFoundException ex) {   
                //not found, treated as an empty result
                retVal = AlbumInfo.EMPTY;
            } catch (final Exception ex) {                             
                Log.e("LastFmArt", "getAlbumInfo - LastFm call failed: artist=" + artist + ", album=" + albumName);
                // The log shows the cleaned artist name, and null marks the failure just as in
                // getArtistInfo.
                retVal = null;
            }
            finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (final Exception ex) {
                    }
                }
            }
        }
        
        return retVal;
    }
}
