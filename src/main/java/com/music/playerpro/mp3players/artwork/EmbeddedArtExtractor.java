/*
 * Reads artwork and text metadata embedded in audio files through platform classes reached by
 * reflection. The static block resolves MediaMetadataRetriever methods and, only if that fails,
 * MediaScanner.extractAlbumArt, so the path used is fixed once per process. Each call creates a
 * fresh retriever, sets the path, reads, then releases it, and any failure gives null. getAlbumArt
 * decodes the embedded bytes into a Bitmap through BitmapDecoder.
 */
package com.music.playerpro.mp3players.artwork;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public final class EmbeddedArtExtractor
{
  /**
   * Reflection handles set once in the static block: a null retrieverClass sends every call to the
   * scanner fallback, and a null scannerConstructor as well means no extractor is available.
   */
  private static Method getEmbeddedPictureMethod;
  private static Method extractMetadataMethod;
  private static Method setDataSourceMethod;
  private static Method releaseMethod;
  private static Class retrieverClass;
  private static Constructor scannerConstructor;
  private static Method extractAlbumArtMethod;

  // MediaMetadataRetriever is used where available, MediaScanner otherwise
  static
  {
    try
    {
      retrieverClass = Class.forName("android.media.MediaMetadataRetriever");
      getEmbeddedPictureMethod = retrieverClass.getMethod("getEmbeddedPicture", new Class[0]);
      extractMetadataMethod = retrieverClass.getMethod("extractMetadata", new Class[] { Integer.TYPE });
      setDataSourceMethod = retrieverClass.getMethod("setDataSource", new Class[] { String.class });
      releaseMethod = retrieverClass.getMethod("release", new Class[0]);
    }
    catch (Exception retrieverException)
    {
      // Nulling the class routes every method to the fallback, even when some of the methods were
      // resolved before the exception.
      retrieverClass = null;
    }
    if (retrieverClass == null)
      try
      {
        Class scannerClass = Class.forName("android.media.MediaScanner");
        scannerConstructor = scannerClass.getDeclaredConstructor(new Class[] { Context.class });
        extractAlbumArtMethod = scannerClass.getMethod("extractAlbumArt", new Class[] { FileDescriptor.class });
      }
      catch (Exception scannerException)
      {
        // With neither class available, getEmbeddedArt returns null.
        scannerConstructor = null;
      }
  }

  /**
   * Same as the five-argument form with the flag set to true.
   */
  public static Bitmap getAlbumArt(Context context, String path, int width, int height)
  {
    return getAlbumArt(context, path, width, height, true);
  }

  public static Bitmap getAlbumArt(Context context, String path, int width, int height, boolean flag)
  {
    byte[] art = getEmbeddedArt(context, path);
    // No embedded art gives null without trying to decode.
    return art != null ? BitmapDecoder.decode(art, width, height, flag) : null;
  }

  public static String readTextMetadata(String path)
  {
    String result;
    if (retrieverClass != null)
    {
      try
      {
        // Creates a new retriever for each call; any exception from setting the path or reading
        // makes the result null.
        Object retriever = retrieverClass.newInstance();
        setDataSourceMethod.invoke(retriever, new Object[] { path });
        // key 1: album title
        result = (String)extractMetadataMethod.invoke(retriever, new Object[] { Integer.valueOf(1) });
        releaseMethod.invoke(retriever, new Object[0]);
      }
      catch (Exception e)
      {
        result = null;
      }
    }
    else
    {
      result = "";
    }
    return result;
  }

  public static byte[] getEmbeddedArt(Context context, String path)
  {
    byte[] art;
    if (retrieverClass != null)
    {
      try
      {
        // Any reflection or data-source error, such as an unreadable path, yields null instead of
        // throwing.
        Object retriever = retrieverClass.newInstance();
        setDataSourceMethod.invoke(retriever, new Object[] { path });
        art = (byte[])getEmbeddedPictureMethod.invoke(retriever, new Object[0]);
        releaseMethod.invoke(retriever, new Object[0]);
      }
      catch (Exception e)
      {
        art = null;
      }
    }
    else
    {
      art = null;
      if (scannerConstructor != null)
      {
        ParcelFileDescriptor descriptor = null;
        try
        {
          // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY
          descriptor = ParcelFileDescriptor.open(new File(path), 268435456);
          if (descriptor != null)
          {
            // The scanner is built with the caller's context, one per call.
            Object scanner = scannerConstructor.newInstance(new Object[] { context });
            art = (byte[])extractAlbumArtMethod.invoke(scanner, new Object[] { descriptor.getFileDescriptor() });
          }
        }
        catch (Exception e)
        {
          art = null;
        }
        finally
        {
          // The descriptor is closed whether or not extraction succeeded; errors from close are
          // ignored.
          if (descriptor != null)
          {
            try
            {
              descriptor.close();
            }
            catch (Exception closeException)
            {
            }
          }
        }
      }
    }
    return art;
  }
}
