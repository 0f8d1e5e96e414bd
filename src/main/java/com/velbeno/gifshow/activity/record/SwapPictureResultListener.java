/*
 * Handles the picture chosen in the media selector for the swap picker. The result URI is turned
 * into a file path, and the file is applied to the face effect with a callback that decides the
 * outcome. With no faces found, a toast is shown and the previously selected file is applied
 * again. With faces, a dialog task crops the picture around the first face in the background and,
 * on success, stores it as the local tile at position 1 and selects it. The panel's swapInProgress
 * is raised while the face check runs.
 */
package com.velbeno.gifshow.activity.record;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.magicemoji.callback.EmojiImageCallback;
import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.ImageSizeUtil;
import com.velbeno.gifshow.util.ToastUtil;

import java.io.File;

final class SwapPictureResultListener implements GifshowActivity.ActivityResultListener {
    final SwapPicturePanel.SwapPictureAdapter adapter;

    SwapPictureResultListener(SwapPicturePanel.SwapPictureAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = null;
        // -1 is Activity.RESULT_OK; a cancelled pick or missing data does nothing.
        if (resultCode == -1 && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // content URIs are resolved to a file through the MediaStore _data column.
                if ("content".equals(uri.getScheme())) {
                    Cursor cursor = null;
                    try {
                        cursor = MediaStore.Images.Media.query(this.adapter.getPanel().context.getContentResolver(), uri, new String[]{"_data"});
                        if (cursor != null && cursor.moveToFirst()) {
                            path = cursor.getString(0);
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    // Other schemes, such as file, use the URI path directly.
                    path = uri.getPath();
                }
                if (path != null) {
                    final File file = new File(path);
                    // Lowered at the end of the callback below, which happens before any
                    // background crop finishes.
                    this.adapter.getPanel().swapInProgress = true;
                    this.adapter.getPanel().applySwapImage(file, new EmojiImageCallback() {
                        @Override
                        public final void onResult(byte[] bytes, FaceData2[] facels) {
                            if (facels == null || facels.length <= 0) {
                                ToastUtil.alertInPendingActivity(CameraActivity.class, 2131166724, new Object[0]);
                                // The rejected picture is now on the controller, so the file the
                                // adapter still has selected is applied again; a null selection
                                // leaves the rejected picture in place.
                                File selectedFile = SwapPictureResultListener.this.adapter.getSelectedFile();
                                if (selectedFile != null) {
                                    SwapPictureResultListener.this.adapter.getPanel().applySwapImage(selectedFile, null);
                                }
                            } else {
                                new DialogUtil.DialogTask((GifshowActivity) GifshowApplication.getCurrentActivity()) {
                                    private Bitmap decodeCropped() {
                                        try {
                                            int imageSize = ImageSizeUtil.getImageSize(false);
                                            // Decoded with the same size bound that applySwapImage
                                            // uses.
                                            Bitmap reduceBitmap = BitmapUtil.decodeScaled(file, imageSize, imageSize, false);
                                            // Bounding box of the first face's landmark points.
                                            Rect rect = new Rect((int) facels[0].facePoints[0].x, (int) facels[0].facePoints[0].y, (int) facels[0].facePoints[0].x, (int) facels[0].facePoints[0].y);
                                            for (PointF n : facels[0].facePoints) {
                                                if (n.x < ((float) rect.left)) {
                                                    rect.left = (int) n.x;
                                                }
                                                if (n.x > ((float) rect.right)) {
                                                    rect.right = (int) n.x;
                                                }
                                                if (n.y < ((float) rect.top)) {
                                                    rect.top = (int) n.y;
                                                }
                                                if (n.y > ((float) rect.bottom)) {
                                                    rect.bottom = (int) n.y;
                                                }
                                            }
                                            // Pads the short side to make the box square. For 100
                                            // × 60, dw is 20 and inset(0, -20) grows it to 100 ×
                                            // 100; for 60 × 100, dw is -20 and the width grows
                                            // instead. An odd difference leaves it one pixel off.
                                            int dw = (rect.width() - rect.height()) / 2;
                                            rect.inset(Math.min(0, dw), Math.min(0, -dw));
                                            // Positive insets shrink each side by a tenth, so 100
                                            // × 100 becomes 80 × 80 around the same centre.
                                            rect.inset((int) (rect.width() * 0.1), (int) (rect.height() * 0.1));
                                            // An edge past the bitmap slides the box back inside,
                                            // keeping its size where the bitmap allows and
                                            // clipping otherwise. For example, left -10 and right
                                            // 70 on a 200-wide bitmap become 0 to 80.
                                            if (rect.left < 0) {
                                                rect.right = Math.min(reduceBitmap.getWidth(), rect.right + (-rect.left));
                                                rect.left = 0;
                                            }
                                            if (rect.right > reduceBitmap.getWidth()) {
                                                rect.left = Math.max(0, rect.left - (rect.right - reduceBitmap.getWidth()));
                                                rect.right = reduceBitmap.getWidth();
                                            }
                                            if (rect.top < 0) {
                                                rect.bottom = Math.min(reduceBitmap.getHeight(), rect.bottom + (-rect.top));
                                                rect.top = 0;
                                            }
                                            if (rect.bottom > reduceBitmap.getHeight()) {
                                                rect.top = Math.max(0, rect.top - (rect.bottom - reduceBitmap.getHeight()));
                                                rect.bottom = reduceBitmap.getHeight();
                                            }
                                            // RGB_565 has no alpha. An empty box makes
                                            // createBitmap throw, which lands in the catch below.
                                            Bitmap b = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.RGB_565);
                                            new Canvas(b).drawBitmap(reduceBitmap, rect, new Rect(0, 0, rect.width(), rect.height()), BitmapUtil.paint);
                                            return b;
                                        } catch (Throwable th) {
                                            // Any failure, including a decode error, yields null,
                                            // which onPostExecute treats like the no-face case.
                                            return null;
                                        }
                                    }

                                    @Override
                                    protected final Object doInBackground(Object[] args) {
                                        return decodeCropped();
                                    }

                                    @Override
                                    protected final void onPostExecute(Object obj) {
                                        Bitmap bitmap = (Bitmap) obj;
                                        super.onPostExecute(bitmap);
                                        if (bitmap != null) {
                                            // The crop becomes the local tile at position 1 and is
                                            // selected, then the picked file is applied again
                                            // without a callback.
                                            SwapPictureResultListener.this.adapter.selectedPosition = 1;
                                            SwapPictureResultListener.this.adapter.localImage = file;
                                            SwapPictureResultListener.this.adapter.localBitmap = bitmap;
                                            SwapPictureResultListener.this.adapter.getPanel().applySwapImage(file, null);
                                            SwapPictureResultListener.this.adapter.notifyDataSetChanged();
                                            return;
                                        }
                                        // Same recovery as the no-face case.
                                        ToastUtil.alertInPendingActivity(CameraActivity.class, 2131166724, new Object[0]);
                                        File selectedFile = SwapPictureResultListener.this.adapter.getSelectedFile();
                                        if (selectedFile != null) {
                                            SwapPictureResultListener.this.adapter.getPanel().applySwapImage(selectedFile, null);
                                        }
                                    }
                                }.execute(new Void[0]);
                            }
                            // Runs in both branches, right after the crop task is started rather
                            // than when it ends.
                            SwapPictureResultListener.this.adapter.getPanel().swapInProgress = false;
                        }
                    });
                }
            }
        }
    }
}
