package com.music.playerpro.mp3players.tageditor.jaudiotagger.c;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells whether a file can be written in place with plain file access. Files on removable storage
 * volumes (all app storage dirs but the first one) need a storage access grant instead.
 */
public final class WriteAccess
{
  private static final List<String> removableRoots = new ArrayList<String>();

  private WriteAccess()
  {
  }

  /** Finds the roots of the removable volumes from the app's own folders on them. */
  public static void init(Context context)
  {
    synchronized (removableRoots)
    {
      removableRoots.clear();
      File[] dirs = context.getExternalFilesDirs(null);
      for (int i = 1; i < dirs.length; i++)
      {
        if (dirs[i] == null)
          continue;
        String path = dirs[i].getAbsolutePath();
        int ix = path.indexOf("/Android/data/");
        removableRoots.add(ix != -1 ? path.substring(0, ix + 1) : path + "/");
      }
    }
  }

  /** True when the file is outside the removable volumes and both it and its folder are writable. */
  public static boolean canWriteDirectly(File file)
  {
    String path = file.getAbsolutePath();
    synchronized (removableRoots)
    {
      for (String root : removableRoots)
      {
        if (path.startsWith(root))
          return false;
      }
    }
    File folder = file.getAbsoluteFile().getParentFile();
    return file.canWrite() && folder != null && folder.canWrite();
  }
}
