package com.music.playerpro.mp3players.artwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.music.playerpro.mp3players.artwork.model.ArtworkSize;
import com.sun.net.httpserver.HttpServer;

import devicestub.ArtworkWebStandIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Art fetched from the web, against the local stand-in of Last.fm and the image search. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArtworkWebTest
{
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/** An artist's picture is fetched from Last.fm's artist image and stored. */
	@Test
	public void artistPictureIsFetchedFromLastFm() throws Exception
	{
		HttpServer server = annOnTheWeb(temp.newFolder("web"));
		try
		{
			assertTrue(AlbumArtLoader.fetchArtist(RuntimeEnvironment.getApplication(), 7L, "Ann"));
			assertEquals(300, AlbumArtLoader.loadArtistArt(7L, "Ann", ArtworkSize.LARGE).getWidth());
		}
		finally
		{
			server.stop(0);
		}
	}

	/** Starts the web stand-in over a folder that knows the artist Ann (a singer, tagged pop) and her picture (300 x 200). */
	public static HttpServer annOnTheWeb(File web) throws Exception
	{
		try (FileOutputStream out = new FileOutputStream(new File(web, "ann.png")))
		{
			Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Files.write(new File(web, "catalogue.txt").toPath(), "artist\tAnn\tann.png\tA singer.\tpop\n".getBytes(StandardCharsets.UTF_8));
		return ArtworkWebStandIn.start(web);
	}
}
