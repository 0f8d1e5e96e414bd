/*
 * Runs the Facepp SDK on camera frames and turns its results into FaceData2 objects for an
 * EmojiImageCallback. resume starts loadModel, on a background thread when asyncLoad is set.
 * loadModel reads the model file, checks its MD5, creates the native handle and applies the
 * config. detect works only while the detector is running, loaded, not loading and not paused: it
 * picks a roll angle from the orientation sensor, runs the SDK and converts up to maxFaces
 * results, with bounds, angles and 101 points in several coordinate frames, then passes them to
 * the listener. pause resets tracking and release frees the native handle; every step that
 * creates, reconfigures, resets or frees the native instance holds the lock.
 */
package com.velbeno.plugin.magicemoji.detector;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.megvii.facepp.sdk.Facepp;
import com.megvii.facepp.sdk.jni.NativeFaceppAPI;
import com.velbeno.gifshow.magicemoji.callback.EmojiImageCallback;
import com.velbeno.gifshow.magicemoji.model.FaceData2;
import com.velbeno.plugin.magicemoji.sensor.OrientationSensor;
import com.velbeno.plugin.magicemoji.util.Md5Utils;
import com.velbeno.plugin.magicemoji.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import lombok.SneakyThrows;

public final class FaceppDetector implements FaceDetector {
  private EmojiImageCallback listener;

  private boolean logEnabled = false;
  private OrientationSensor sensor;
  /**
   * Read by applyConfig to derive rotationDegrees and by detectFaces to pick point mappings; it
   * stays 0 unless set elsewhere.
   */
  private int orientation;
  private int inputHeight;
  private int inputWidth;
  private boolean frontCamera;
  private int imageMode;
  /** 小脸忽略的大小 */
  private int minFaceSize = 60;
  /** 最多识别脸的个数 */
  private int maxFaces = 4;
  /**
   * Written into the SDK config by applyConfig along with minFaceSize and detectMode.
   */
  private int targetSize = 200;
  private String trackMode = null;
  /**
   * detect does work only when running and modelLoaded are both true and loading and paused are
   * both false; otherwise the listener gets the frame with null faces.
   */
  private boolean running = false;
  private boolean modelLoaded = false;
  private boolean paused = false;
  private boolean tracking = false;
  boolean loading = false;
  private int rollAngle = 0;
  /**
   * A zero-length array used only as a monitor, shared by loadModel, pause, release and
   * detectFaces.
   */
  private final byte[] lock = new byte[0];
  private Context context;
  /**
   * For the front camera this is 360 - orientation and for the back camera it is orientation; for
   * example, front with 270 gives 90.
   */
  private int rotationDegrees;
  public boolean asyncLoad = true;
  private String modelPath;
  private FaceResultListener earDetector;

  /**
   * While true, earDetector is never called, so pointsM and weights on the faces stay unset.
   */
  private boolean skipEarDetection = true;

  /**
   * Static, so the last accepted path carries over to detectors created later through the public
   * constructor.
   */
  public static String lastModelPath;

  private int detectMode = 0;

  /**
   * Sets "fast" mode (detectMode 3); running is still false here, so no restart happens.
   */
  private FaceppDetector(Context context, byte dummy) {
    this.context = context;
    sensor = new OrientationSensor(context);
    setFacetrackMode("fast");
    setModelPath(null);
    earDetector = new EarLandmarkDetector(context);
  }

  public FaceppDetector(Context context) {
    this(context, (byte) 0);
    // Used only if the shared path is non-empty and the file exists; otherwise modelPath stays
    // null and loadModel does nothing.
    setModelPath(lastModelPath);
  }

  private void log(String msg) {
    if (logEnabled) {
    }
  }

  @Override
  public final void setInputFormat(int w, int h) {
    this.inputWidth = w;
    this.inputHeight = h;
    this.imageMode = 3;
    // Replaces the detectMode chosen by setFacetrackMode; the new value reaches the SDK at the
    // next applyConfig.
    detectMode = 0;
    log(String.format("setInputFormat:%d,%d,%d", w, h, this.imageMode));
  }

  /**
   * 设定人脸检测模式
   */
  private void setFacetrackMode(final String value) {
    // Acts only on a change of mode. "fast" gives 3, "robust" gives 4, and any other string keeps
    // the old detectMode.
    if (!value.equals(trackMode)) {
      trackMode = value;
      if (value.equals("fast")) {
        detectMode = 3; // facepp跟踪模式
      } else if (value.equals("robust")) {
        detectMode = 4; // facepp鲁棒跟踪模式
      }
      // Pausing and resuming makes resume push the new mode to the SDK through applyConfig when
      // the model is already loaded.
      if (running) {
        pause();
        resume();
      }
    }
  }

  /**
   * 设定模型路径
   */
  private void setModelPath(String value) {
    // Ignores empty, unchanged or missing paths. If the model is already loaded, the pause and
    // resume that follow only reapply the config and do not load the new file.
    if (!TextUtils.isEmpty(value) && !value.equals(modelPath) && new File(value).exists()) {
      modelPath = value;
      lastModelPath = value;
      if (running) {
        pause();
        resume();
      }
    }
  }

  @Override
  public final void pause() {
    // 暂停时允许休眠
    WakeLockHolder.releaseWakeLock();
    running = false;
    // Set only after a detect call, so the track is reset at most once per pause.
    if (tracking) {
      synchronized (lock) {
        Facepp instance = facepp;
        // The reset is skipped when NativeFaceppAPI.a is false or the handle stored from
        // nativeInit is zero.
        if (NativeFaceppAPI.a && instance.a != 0L) {
          NativeFaceppAPI.nativeResetTrack(instance.a);
        }
        tracking = false;
      }
    }
    log("pause");
  }

  /**
   * Reads the SDK config, writes minFaceSize, targetSize and detectMode into it, recomputes
   * rotationDegrees and writes the config back; facepp must be non-null.
   */
  private void applyConfig() {
    Facepp.b faceConfig = facepp.a();
    faceConfig.c = minFaceSize; // 识别出的脸的最小的size
    faceConfig.a = targetSize;
    faceConfig.d = detectMode;
    rotationDegrees = 360 - orientation;
    if (!frontCamera) {
      rotationDegrees = orientation;
    }
    facepp.a(faceConfig);
  }

  @Override
  public final void resume() {
    log("resume");
    // Does nothing when already running. If a load is in progress, it only marks running so detect
    // starts once loading clears.
    if (!running) {
      running = true;
      if (loading) return;
      if (!modelLoaded) {
        if (asyncLoad) {
          loading = true;
          // loading stays true until loadModel returns on this thread, which keeps detect from
          // using a half-built instance.
          new Thread(new Runnable() {
            @Override
            public void run() {
              loadModel();
              loading = false;
            }
          }).start();
        } else {
          loadModel();
        }
      } else if (facepp != null) {
        applyConfig();
      }
    }
  }

  /**
   * Lets checked exceptions from reading the file leave loadModel without a throws clause.
   */
  @SneakyThrows
  void loadModel() {
    if (!TextUtils.isEmpty(modelPath)) {
      File file = new File(modelPath);
      boolean exists = file.exists();
      log("file exists:" + exists);
      if (exists) {
        String errcode = null;
        try {
          FileInputStream fis = new FileInputStream(file);
          byte[] buffer;
          try {
            // Reads the whole model into memory; the finally block closes the stream even when the
            // read fails.
            buffer = StreamUtils.readBytes(fis);
          } finally {
            fis.close();
          }
          String md5 = Md5Utils.md5(buffer);
          // A content hash that does not match throws FileNotFoundException, which the catch below
          // handles by clearing facepp and modelLoaded.
          if ("7f429027da5d3ffa4b3681f2af2397d9".equals(md5)) {
            synchronized (lock) {
              facepp = new Facepp(); // 每次都要newFacepp, release会把模型设置为null
              Facepp instance = facepp;
              if (!NativeFaceppAPI.a) {
                errcode = Facepp.a(1801);
              } else if (context != null && buffer != null) {
                // 读取模型支持的能力
                if (!NativeFaceppAPI.a) {
                  new ArrayList<>();
                } else if (Facepp.b == null) {
                  Facepp.b = new ArrayList<>();
                  Facepp.c = new StringBuffer("abilities=");
                  if (Facepp.d == null) {
                    Facepp.d = NativeFaceppAPI.nativeGetAlgorithmInfo(buffer);
                  }
                  long abilityMask = Facepp.d[2];
                  if ((1L & abilityMask) != 0L) {
                    Facepp.b.add(Facepp.Ability.POSE);
                    Facepp.c.append(" POSE ");
                  }
                  if ((2L & abilityMask) != 0L) {
                    Facepp.b.add(Facepp.Ability.EYESTATUS);
                    Facepp.c.append(" EYESTATUS ");
                  }
                  if ((4L & abilityMask) != 0L) {
                    Facepp.b.add(Facepp.Ability.MOUTHSTATUS);
                    Facepp.c.append(" MOUTHSTATUS ");
                  }
                  if ((8L & abilityMask) != 0L) {
                    Facepp.c.append(" MINORITY ");
                    Facepp.b.add(Facepp.Ability.MINORITY);
                  }
                  if ((0x10L & abilityMask) != 0L) {
                    Facepp.c.append(" BLURNESS ");
                    Facepp.b.add(Facepp.Ability.BLURNESS);
                  }
                  if ((0x20L & abilityMask) != 0L) {
                    Facepp.b.add(Facepp.Ability.AGEGENDER);
                    Facepp.c.append(" AGEGENDER ");
                  }
                  if ((0x40L & abilityMask) != 0L) {
                    Facepp.b.add(Facepp.Ability.SMALLFEATEXT);
                    Facepp.c.append(" SMALLFEATEXT ");
                  }
                  if ((0x80L & abilityMask) != 0L) {
                    Facepp.b.add(Facepp.Ability.TRACK_FAST);
                    Facepp.c.append(" TRACK_FAST ");
                  }
                  if ((0x100L & abilityMask) != 0L) {
                    Facepp.b.add(Facepp.Ability.TRACK_ROBUST);
                    Facepp.c.append(" TRACK_ROBUST ");
                  }
                  if ((0x200L & abilityMask) != 0L) {
                    Facepp.b.add(Facepp.Ability.DETECT_RECT);
                    Facepp.c.append(" DETECT_RECT ");
                  }
                  if ((0x1000L & abilityMask) != 0L) {
                    Facepp.b.add(Facepp.Ability.DETECT);
                    Facepp.c.append(" DETECT ");
                  }
                  if ((0x2000L & abilityMask) != 0L) {
                    Facepp.b.add(Facepp.Ability.IDCARD_QUALITY);
                    Facepp.c.append(" IDCARD_QUALITY ");
                  }
                  if ((0x4000L & abilityMask) != 0L) {
                    Facepp.b.add(Facepp.Ability.TRACK);
                    Facepp.c.append(" TRACK ");
                  }
                  if ((abilityMask & 0x8000L) != 0L) {
                    Facepp.c.append(" SUPER_FAST ");
                    Facepp.b.add(Facepp.Ability.SUPER_FAST);
                  }
                }
                // The handle is stored on the instance only when Facepp.a returns null for it;
                // otherwise the instance keeps a zero handle.
                long handle = NativeFaceppAPI.nativeInit(context, buffer, 0);
                errcode = Facepp.a((int) handle);
                if (errcode == null) {
                  instance.a = handle;
                  errcode = null;
                }
              } else {
                errcode = Facepp.a(1);
              }
              log("version:" + (!NativeFaceppAPI.a ? "" : NativeFaceppAPI.nativeGetVersion()));
              // Set inside the lock after the init attempt, then the config is applied, so the
              // first detect after loading sees a configured instance.
              modelLoaded = true;
              applyConfig();
            }
          } else {
            throw new FileNotFoundException("facepp md5 not equal");
          }
        } catch (FileNotFoundException e) {
          facepp = null;
          modelLoaded = false;
          com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
          log(e.getMessage());
        }
        log("err:" + errcode);
      }
    }
  }

  @Override
  public final void release() {
    // Frees the native handle and sets it to zero, then clears the flags, so a second release
    // skips the native call.
    if (facepp != null) {
      synchronized (lock) {
        Facepp instance = facepp;
        if (NativeFaceppAPI.a && instance.a != 0L) {
          NativeFaceppAPI.nativeRelease(instance.a);
          instance.a = 0L;
        }
        facepp = null;
        modelLoaded = false;
        running = false;
      }
    }
    // Runs even when no instance exists.
    sensor.stop();
  }

  @Override
  public final void detect(byte[] data, int w, int h) {
    if (running && modelLoaded && !loading && !paused) {
      int cameraOrientation = sensor.orientation;
      int faceppAngle = 0;
      // Maps the sensor value to a roll angle: 0 gives rotationDegrees, 1 gives 0, 2 gives 180, 3
      // gives 360 - rotationDegrees, and anything else gives 0. With rotationDegrees 90, value 3
      // gives 270.
      if (cameraOrientation == 0) {
        faceppAngle = rotationDegrees;
      } else if (cameraOrientation == 1) {
        faceppAngle = 0;
      } else if (cameraOrientation == 2) {
        faceppAngle = 180;
      } else if (cameraOrientation == 3) {
        faceppAngle = 360 - rotationDegrees;
      }
      log(String.format(
          "detect:" + imageMode + "," + modelLoaded + "," + orientation));
      // imageMode 3, the only value setInputFormat sets, sends angle 0 to the SDK whatever the
      // sensor reads.
      detectFaces(data, imageMode, imageMode == 3 ? 0 : faceppAngle,
          cameraOrientation, w, h);
      // Marks the SDK as tracking so the next pause resets the track.
      tracking = true;
    } else {
      if (listener != null) listener.onResult(data, null);
    }
  }

  private void detectFaces(byte[] data, int faceImageMode, int faceppAngle,
      int cameraOrientationValue, int w, int h) {
    Facepp.a[] faces = null;
    long t = System.currentTimeMillis();

    // The config is rewritten only when the angle changes. rollAngle starts at 0, so the first
    // nonzero angle triggers it.
    if (this.rollAngle != faceppAngle) {
      this.rollAngle = faceppAngle;
      synchronized (lock) {
        // Checked again under the lock because release clears facepp under the same lock.
        if (running && facepp != null) {
          Facepp.b config = facepp.a();
          config.b = faceppAngle;
          facepp.a(config);
        }
      }
      log(String.format("setConfig:" + faceppAngle));
    }
    log("start detect:" + faceImageMode + "," + inputWidth + "x" + inputHeight
        + "," + w + "x" + h);
    faces = facepp.a(data, w, h, faceImageMode);
    log("detect cost:" + (System.currentTimeMillis() - t) + "==roll:" + faceppAngle
        + "ori:" + cameraOrientationValue + "," + faces.length);
    FaceData2 points[];
    if (faces.length > 0) {
      // Capped at maxFaces; for example, 6 SDK results with maxFaces 4 give 4 entries.
      points =
          new FaceData2[faces.length < this.maxFaces ? faces.length : this.maxFaces];
      log("face count :" + faces.length);
    } else {
      // With no results the listener still gets the frame, with null in place of faces.
      if (listener != null) listener.onResult(data, null);
      return;
    }
    FaceData2 rect;
    Rect result2 = null;
    if (faces.length >= 0) {
      for (int i = 0; i < faces.length && i < this.maxFaces; i++) {
        points[i] = new FaceData2();
        facepp.a(faces[i]);

        // 模型支持时计算三维姿态
        Facepp.a face = faces[i];
        // Only when the ability list holds POSE; pose[1] and pose[0] then become angleG and scaleH
        // in degrees below.
        if (NativeFaceppAPI.a && facepp.a != 0L && Facepp.b != null
            && Facepp.b.contains(Facepp.Ability.POSE)) {
          float[] pose = NativeFaceppAPI.nativePose3D(facepp.a, face.b);
          face.d = pose[0];
          face.e = pose[1];
          face.f = pose[2];
        }

        Rect result = faces[i].g;
        rect = points[i];

        result2 = new Rect();
        // Swaps axes while keeping the size: left = inputHeight - top - width. For example,
        // inputHeight 720, top 100 and width 200 give left 420.
        result2.left = inputHeight - result.top - result.width();
        if (frontCamera) {
          result2.top = inputWidth - result.left - result.height();
        } else {
          result2.top = result.left;
        }
        result2.right = result2.left + result.width();
        result2.bottom = result2.top + result.height();
        rect.faceCount = faces[i].a;
        rect.boundsA = result2;
        rect.boundsB = result;
        // Bounds as fractions of the frame; for example, left 320 in width 1280 gives 0.25.
        rect.region = new RectF((float) result.left / (float) w,
            (float) result.top / (float) h,
            (float) result.right / (float) w,
            (float) result.bottom / (float) h);
        rect.angleG = (float) Math.toDegrees(faces[i].e);
        rect.scaleH = (float) Math.toDegrees(-faces[i].d);
        // Angle of the line from point 9 to point 99 as atan2(dx, -dy). Point 99 straight above
        // point 9 gives 0 degrees.
        rect.scoreF =
            (float) Math.toDegrees(Math.atan2(faces[i].h[99].x - faces[i].h[9].x,
                faces[i].h[9].y - faces[i].h[99].y));

        {
          // Example: faceppAngle 90 and a raw value of 10 give 80, then -80, unless front camera
          // with orientation 270, which gives 100.
          rect.scoreF = (float) faceppAngle - rect.scoreF;
          if (!(this.frontCamera && this.orientation == 270)) {
            rect.scoreF = -rect.scoreF;
          } else {
            rect.scoreF = -rect.scoreF + 180.0f;
          }
        }

        // The back camera flips the sign again, so the example above ends at 80.
        if (!frontCamera) {
          rect.scoreF = -rect.scoreF;
        }

        // points and pointsI are filled on both branches below, while pointsJ entries are set only
        // on the non-3 branch.
        rect.points = new PointF[101];
        rect.pointsI = new PointF[101];
        rect.pointsJ = new PointF[101];

        log("bound:" + faces[i].h[99] + "," + faces[i].h[9] + "," + faces[i].f);

        for (int k = 0; k < 101; ++k) {
          // With mode 3, both arrays copy the SDK coordinates unchanged.
          if (faceImageMode == 3) {
            rect.points[k] = new PointF(faces[i].h[k].x, faces[i].h[k].y);
            rect.pointsI[k] = new PointF(faces[i].h[k].x, faces[i].h[k].y);
          } else {
            // The front camera maps by sensor value, and orientation 90 or faceppAngle picks the
            // mirrored variant. For example, h 720 and y 100 give x 620.
            if (frontCamera) {
              if (cameraOrientationValue == 1) {
                float x;
                float y;
                if (this.orientation == 90) {
                  x = (float) h - faces[i].h[k].y;
                  y = (float) w - faces[i].h[k].x;
                } else {
                  x = faces[i].h[k].y;
                  y = faces[i].h[k].x;
                }

                rect.points[k] = new PointF(x, y);
                rect.pointsI[k] = new PointF(faces[i].h[k].x, faces[i].h[k].y);
              } else if (cameraOrientationValue == 2) {
                float y;
                float x;
                if (this.orientation == 90) {
                  x = faces[i].h[k].y;
                  y = faces[i].h[k].x;
                } else {
                  x = (float) h - faces[i].h[k].y;
                  y = (float) w - faces[i].h[k].x;
                }

                rect.points[k] = new PointF(x, y);
                rect.pointsI[k] =
                    new PointF((float) w - faces[i].h[k].x,
                        (float) h - faces[i].h[k].y);
              } else if (cameraOrientationValue == 3) {
                float x = faces[i].h[k].x;
                float y = (float) w - faces[i].h[k].y;
                float yI;
                float xI;
                if (faceppAngle == 270) {
                  xI = (float) w - faces[i].h[k].y;
                  yI = faces[i].h[k].x;
                  rect.pointsI[k] = new PointF(xI, yI);
                } else {
                  xI = faces[i].h[k].y;
                  yI = (float) h - faces[i].h[k].x;
                  rect.pointsI[k] = new PointF(xI, yI);
                }

                rect.points[k] = new PointF(x, y);
              } else {
                float x = (float) h - faces[i].h[k].x;
                float y = faces[i].h[k].y;
                float yI;
                float xI;
                if (faceppAngle == 90) {
                  xI = faces[i].h[k].y;
                  yI = (float) h - faces[i].h[k].x;
                  rect.pointsI[k] = new PointF(xI, yI);
                } else {
                  xI = (float) w - faces[i].h[k].y;
                  yI = faces[i].h[k].x;
                  rect.pointsI[k] = new PointF(xI, yI);
                }

                rect.points[k] = new PointF(x, y);
              }
            } else {
              // The back camera uses one fixed mapping per sensor value, with no dependence on
              // orientation.
              if (cameraOrientationValue == 1) {
                rect.points[k] = new PointF((float) h - faces[i].h[k].y, faces[i].h[k].x);
                rect.pointsI[k] = new PointF(faces[i].h[k].x, faces[i].h[k].y);
              } else if (cameraOrientationValue == 2) {
                rect.points[k] = new PointF(faces[i].h[k].y, (float) w - faces[i].h[k].x);
                rect.pointsI[k] = new PointF((float) w - faces[i].h[k].x, (float) h - faces[i].h[k].y);
              } else if (cameraOrientationValue == 3) {
                rect.points[k] = new PointF((float) h - faces[i].h[k].x, (float) w - faces[i].h[k].y);
                rect.pointsI[k] = new PointF((float) w - faces[i].h[k].y, faces[i].h[k].x);
              } else {
                rect.points[k] = new PointF(faces[i].h[k].x, faces[i].h[k].y);
                rect.pointsI[k] = new PointF(faces[i].h[k].y, (float) h - faces[i].h[k].x);
              }
            }

            // Normalised pointsI; for example, x 640 in width 1280 gives 0.5.
            rect.pointsJ[k] = new PointF(rect.pointsI[k].x / w,
                rect.pointsI[k].y / h);
          }
        }
      }
      // The ear detector writes pointsM and weights into the same array before the listener sees
      // it.
      if (!skipEarDetection && earDetector != null) {
        earDetector.onFacesDetected(points, data, w, h);
      }
    }
    if (listener != null) listener.onResult(data, points);
  }

  @Override
  public final void setListener(EmojiImageCallback listener) {
    this.listener = listener;
  }

  /**
   * Null until loadModel runs, and set back to null by release and by a missing file or hash
   * mismatch.
   */
  private Facepp facepp;
}
