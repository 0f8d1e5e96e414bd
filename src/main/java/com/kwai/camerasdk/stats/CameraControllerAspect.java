/*
 * Records a timestamped log of camera controller calls. An AspectJ before-advice runs ahead of
 * matching CameraControllerImpl methods and appends the current time in milliseconds, paired with
 * the tail of the method signature, to one static list. getCameraActions hands out that same list,
 * and reset empties it. All three lock on the list object.
 */
package com.kwai.camerasdk.stats;

import com.kwai.camerasdk.utils.Pair;

import java.util.LinkedList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class CameraControllerAspect {
    private static final String TAG = "CameraControllerAspect";
    /**
     * Shared by every instance of the aspect and never replaced, so it can serve as the lock used
     * by all three methods.
     */
    private static List<Pair<Long, String>> cameraActions = new LinkedList<Pair<Long, String>>();


    public static List<Pair<Long, String>> getCameraActions() {
        // The lock covers only the return, and the caller gets the live list rather than a
        // snapshot, so anyone iterating it while advice may still run must synchronize on the
        // returned list too.
        synchronized (cameraActions) {
            return cameraActions;
        }
    }

    public static void reset() {
        synchronized (cameraActions) {
            cameraActions.clear();
        }
    }


    /**
     * Matches CameraControllerImpl methods whose names start with set1, start, stop, resume or
     * enable, with any parameters and return type; plain set methods are not matched.
     */
    @Before("execution(* com.kwai.camerasdk.videoCapture.CameraControllerImpl.set1*(..)) "
            + "|| execution(* com.kwai.camerasdk.videoCapture.CameraControllerImpl.start*(..))"
            + "|| execution(* com.kwai.camerasdk.videoCapture.CameraControllerImpl.stop*(..))"
            + "|| execution(* com.kwai.camerasdk.videoCapture.CameraControllerImpl.resume*(..))"
            + "|| execution(* com.kwai.camerasdk.videoCapture.CameraControllerImpl.enable*(..))"
    )
    public void onCameraControllerMethodBefore(JoinPoint joinPoint) {
        String signature = joinPoint.getSignature().toString();
        // Keeps everything after the class name, so a signature such as "void
        // ...CameraControllerImpl.stopPreview()" is logged as ".stopPreview()".
        String action = signature.substring(signature.indexOf("CameraControllerImpl") + "CameraControllerImpl".length());
        synchronized (cameraActions) {
            cameraActions.add(new Pair<>(System.currentTimeMillis(), action));
        }
    }
}
