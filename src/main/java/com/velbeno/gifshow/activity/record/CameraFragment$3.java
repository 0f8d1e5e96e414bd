/*
 * Async task that loads the last saved preview frame from the app's files directory, blurs a copy
 * of it in the background and shows it in the blur preview image.
 */
package com.velbeno.gifshow.activity.record;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.effect.QEffect;
import com.velbeno.utility.AsyncTask;

import java.io.File;
import java.io.IOException;

final class CameraFragment$3
  extends AsyncTask
{
  final CameraFragment fragment;

  CameraFragment$3(CameraFragment paramCameraFragment)
  {
    fragment = paramCameraFragment;
  }
  
  // Loads the last saved preview frame and blurs it
  private static Bitmap loadBlurBitmap()
  {
    Bitmap localBitmap;
    try
    {
      // A missing file, an undecodable file or an IOException all yield null.
      File localFile = new File(App.filesDir, ".preview.jpeg");
      Bitmap localSource = null;
      if (localFile.exists()) {
        localSource = BitmapFactory.decodeFile(localFile.getCanonicalPath());
      }
      if (localSource == null)
      {
        localBitmap = null;
      }
      else
      {
        localBitmap = Bitmap.createBitmap(localSource, 0, 0, localSource.getWidth(), localSource.getHeight());
        // Blurs the whole bitmap in place, passing 0 and 80 as its last two arguments.
        QEffect.applyBlur(localBitmap, 0, 0, localBitmap.getWidth(), localBitmap.getHeight(), 0, 80);
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
      localBitmap = null;
    }
    return localBitmap;
  }
  
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return loadBlurBitmap();
  }
  
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    Bitmap localBitmap = (Bitmap)paramObject;
    // With no bitmap, the preview image is left unchanged.
    if (localBitmap != null)
    {
      CameraFragment.access$3000(fragment);
      fragment.mBlurPreviewImage.setForegroundResource(R.drawable.r1);
      fragment.mBlurPreviewImage.setImageBitmap(localBitmap);
    }
  }
}
