package com.music.playerpro.mp3players.artwork;

import android.util.Log;

import com.music.playerpro.mp3players.ItemSource;
import com.music.playerpro.mp3players.artwork.model.AlbumArtItem;
import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.music.playerpro.mp3players.artwork.model.ImageType;
import com.music.playerpro.mp3players.utils.WebUtils;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class GoogleArtSearch {

	private final static GoogleArtSearch instance = new GoogleArtSearch();

	public static GoogleArtSearch getInstance() {
		return instance;
	}

	/**
	 * Search Google for an album cover
	 * 
	 * @param primary
	 *            the term to be used as the primary search term
	 * @param pageSize
	 *            number of items per page
	 * @param squareOnly
	 *            only return art that is 1:1 aspect ratio
	 * @param maxPixelSize
	 *            no artwork larger than this value (pixels)
	 * @return the paged items list, or null if the search failed
	 */
	public static ItemSource searchArt(String primary, int pageSize, boolean squareOnly,
			int maxPixelSize) {

		// Returns null for a null or empty primary term, and also when the request or parsing
		// fails.
		if (primary == null || primary.length() == 0)
			return null;

		StringBuilder googleQuery = new StringBuilder(256);

		String google = System.getProperty("artwork.search.base", "https://www.google.com") + "/search?hl=en&q=";
		googleQuery.append(google).append(WebUtils.encode(primary))
				.append("&tbm=isch&tbs=isz:m");

		if (squareOnly) {
			googleQuery.append(",iar:s");
		}

		HttpURLConnection conn = null;
		InputStreamReader inputReader = null;
		List<AlbumArtItem> items = new ArrayList<AlbumArtItem>();

		try {
			URL url = new URL(googleQuery.toString());
			conn = (HttpURLConnection) url.openConnection();

			conn.setRequestProperty("User-Agent",
					"Mozilla/5.0 (Windows NT 6.1; Win64; x64; rv:25.0) Gecko/20100101 Firefox/25.0");
			conn.setInstanceFollowRedirects(true);
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.connect();

			inputReader = new InputStreamReader(conn.getInputStream());

			// Reads the page in 32K chunks. Links are scanned only once at least 30K chars are
			// buffered, and only matches starting before 30K are taken; the rest waits for the
			// next round. When the stream ends, whatever remains is scanned in full.
			char[] charBuffer = new char[32*1024];
			StringBuilder textBuffer = new StringBuilder();
			int count;
			
			int startIndex = 0;
			boolean done = false;
			while (!done) {
				count = inputReader.read(charBuffer, 0, charBuffer.length);
				if (count == -1)
					done = true;
				else
					textBuffer.append(charBuffer, 0, count);
				
				if (!done && textBuffer.length() < 30*1024) {
					continue;
				}
			
				// position holds where the next "imgurl=" was found
				int position = -1;

				for (int index = textBuffer.indexOf("imgurl=", startIndex); 
						index != -1 && (done || index < 30*1024);
						index = position) {
					
					// Moves startIndex one past this match so later scans do not take it again.
					startIndex = index + 1;
					int endIndex = textBuffer.indexOf("&amp;", index);
					if (endIndex != -1) {
						// The encoded image URL runs from just after "imgurl=" (7 chars) up to the
						// next "&amp;".
						String imgUrl = textBuffer.substring(index + 7, endIndex);
						if (imgUrl.length() > 0) {
							AlbumArtItem item = new AlbumArtItem();
							// Cuts anything after the first ".jpg", or else the first ".png". For
							// example, "a/b.jpg%3Fx" becomes "a/b.jpg".
							int imgIdx = imgUrl.indexOf(".jpg");
							if (imgIdx != -1) {
								if (imgIdx + 4 < imgUrl.length()) {
									imgUrl = imgUrl.substring(0, imgIdx + 4);
								}
							} else {
								imgIdx = imgUrl.indexOf(".png");
								if (imgIdx != -1) {
									if (imgIdx + 4 < imgUrl.length()) {
										imgUrl = imgUrl.substring(0, imgIdx + 4);
									}
								}
							}

							try {
								imgUrl = URLDecoder.decode(imgUrl);
							} catch (Exception e2) {
								// If the URL cannot be decoded, the item is dropped and the scan
								// goes on from the next "imgurl=".
								position = textBuffer.indexOf("imgurl=", index + 1);
								continue;
							}
							
							item.setUrl(imgUrl);
							item.setType(ImageType.SEARCH);
							item.setSize(ArtworkSize.MEDIUM);

							// items without a full size still get checked below
							dimensions: {
								// Height and width come from the next "h=" and "w=" up to "&amp;".
								// A missing or unparsable value stays 0, which passes the size
								// check for any non-negative maxPixelSize. Every exit sets
								// position to the next "imgurl=".
								position = textBuffer.indexOf("h=", endIndex);
								if (position == -1) {
									position = textBuffer.indexOf("imgurl=", endIndex);
									break dimensions;
								}

								endIndex = textBuffer.indexOf("&amp;", position);
								if (endIndex == -1) {
									position = textBuffer.indexOf("imgurl=", position);
									break dimensions;
								}

								int height = 0;
								try {
									height = Integer.parseInt(textBuffer.substring(position + 2, endIndex));
								} catch (Exception e2) {
								}

								item.setHeight(height);

								position = textBuffer.indexOf("w=", endIndex);
								if (position == -1){
									position = textBuffer.indexOf("imgurl=", endIndex);
									break dimensions;
								}
								
								endIndex = textBuffer.indexOf("&amp;", position);
								if (endIndex == -1) {
									position = textBuffer.indexOf("imgurl=", position);
									break dimensions;
								}
								
								int w = 0;
								try {
									w = Integer.parseInt(textBuffer.substring(position + 2, endIndex));
								} catch (Exception e2) {
								}
								
								item.setWidth(w);
								
								position = textBuffer.indexOf("imgurl=", endIndex);
							}
							
							//exclude https items
							if (item.getUrl().startsWith("https")) { 
								continue;
							}
													
							if (item.getHeight() > maxPixelSize || item.getWidth() > maxPixelSize)
					        {
					            continue;
					        }
							
							items.add(item);
						} else {
							position = textBuffer.indexOf("imgurl=", endIndex);
						}
					} else {
						position = -1;
					}
				}
				
				if (done)
					break;

				//copy extra for next check
				int deleteCount = Math.min(30 * 1024, textBuffer.length() - (2 * 1024));
				textBuffer.delete(0, deleteCount);	
				if (startIndex > deleteCount)
					startIndex -= deleteCount;
				else
					startIndex = 0;				
			}

			ArtPagedList retVal = new ArtPagedList(items, pageSize);

			// Page 1 is selected whenever any page exists.
			if (retVal.getPageCount() > 0) {
				retVal.selectPage(1);
			}

			return retVal;
		} catch (Exception e) {
			Log.e("GoogleArt", "getArtFromText - Google call failed: " + primary, e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private GoogleArtSearch() {
	}
}
