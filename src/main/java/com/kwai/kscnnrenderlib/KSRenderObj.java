/*
 * Wraps a native CNN renderer reached through KSJNILib. createRender stores the config and fills
 * the raw pose-parameter array, the create calls build the CPU or GPU model, and the release calls
 * tear them down. runModelBuffer runs a frame and refreshes the output fields under this object's
 * monitor. The getters take the same monitor, so readers copy or reference a consistent set of
 * results. Parameter setters replace objects and bump mModelParamIndex so that a change can be
 * detected.
 */
package com.kwai.kscnnrenderlib;

import java.util.LinkedList;

public class KSRenderObj {
    public static final String TAG = "KSRenderObj";
    /**
     * Native render object handle, read and written only through KSJNILib.
     */
    private long mKSJNIRenderObj  = 0;
    public String mJNIRenderInfo = "none";
    public int  mCNNRenderThreads   = 2;    /** cnn threasds */
    /**
     * Change counter bumped by every parameter setter; the fields are replaced by reference, so
     * the counter is the only sign that something changed.
     */
    private volatile long mModelParamIndex = 0;
    private Object                            mObjSync           = new Object();
    //SDK Paramers
    public YCNNModelInfo.YCNNModelConfig        mModelConfig;
    //Model In Out Structure
    private YCNNModelInfo.KSHumanMattingParam   mMattingParam      = new YCNNModelInfo.KSHumanMattingParam();
    private YCNNModelInfo.KSHairParam           mHairParam         = new YCNNModelInfo.KSHairParam();
    private YCNNModelInfo.KSHumanPoseParam      mHumanposeParam    = new YCNNModelInfo.KSHumanPoseParam();

    /**
     * Flat pose parameters for JNI. updatePoseParam fills 4*16 + 7 = 71 slots, and the last 9 stay
     * 0.
     */
    public float humanPoseParamJNIRawData[]   = new float[80];

    private YCNNModelInfo.KSHandGestureParam    mHandGestureParam  = new YCNNModelInfo.KSHandGestureParam();
    private YCNNModelInfo.KSHandposeParam       mHandposeParam     = new YCNNModelInfo.KSHandposeParam();
    private YCNNModelInfo.KSLandmarksParam      mLandmarkParam     = new YCNNModelInfo.KSLandmarksParam();

    private YCNNModelInfo.YCNNModelIn           mModeIn            = new YCNNModelInfo.YCNNModelIn();         // cnn render Input
    private YCNNModelInfo.YCNNModelPostIn       mModelPostIn       = new YCNNModelInfo.YCNNModelPostIn();

    private YCNNModelInfo.KSGestureDetectOut    mGestureOut        = new YCNNModelInfo.KSGestureDetectOut();
    private YCNNModelInfo.KSSalientOut          mSalientOut        = new YCNNModelInfo.KSSalientOut();
    private YCNNModelInfo.KSPoseDetectOut       mPoseOut           = new YCNNModelInfo.KSPoseDetectOut();
    private YCNNModelInfo.KSFaceDetectOut       mFaceDetectOut     = new YCNNModelInfo.KSFaceDetectOut();
    private YCNNModelInfo.KSHandposeDetectOut   mHandposeOut       = new YCNNModelInfo.KSHandposeDetectOut();

    private KSJNILib            mKSJNILib       = new KSJNILib();                   // Render JNI Interface

    public boolean getCanUseHiAi() {
        return mKSJNILib.supportHiAi();
    }

    /**
     * Fills the raw pose array from the default pose parameters, so it is valid before any setter
     * runs.
     */
    public static KSRenderObj createRender(YCNNModelInfo.YCNNModelConfig config){
        KSRenderObj render = new KSRenderObj();
        render.mModelConfig = config;

        render.updatePoseParam();
        return  render;
    }

    /**
     * Always returns true; any failure inside createModel is not reflected in the result.
     */
    public boolean createCPUModel() {
        mKSJNILib.createModel(this);
        return true;
    }
    public boolean createGPUModel() {
        mKSJNILib.createModelPost(this);
        return true;
    }

    public void releaseCPU() {
        mKSJNILib.releaseModel(this);
    }
    public void releaseGPU() {
        mKSJNILib.releaseModelPost(this);
    }

    public void release() {
        mKSJNILib.releaseObj(this);
    }

    /**
     * The model output is updated inside synchronized(this), so getters never copy results that
     * are half written; rendering itself runs outside the lock. It always returns 0.
     */
    public int runModelBuffer(YCNNModelInfo.YCNNModelIn modelIn) {
        mModeIn = modelIn;
        mKSJNILib.renderModel(this, mModeIn.data_0);
        synchronized (this) {
            mKSJNILib.updateModelOut(this);
        }
        return 0;
    }

    /**
     * Stores the GL input and returns whatever renderModelPost reports.
     */
    public int runModelPostGL(YCNNModelInfo.YCNNModelPostIn modelPostIn) {
        mModelPostIn = modelPostIn;
        return mKSJNILib.renderModelPost(this);
    }

    public YCNNModelInfo.KSHumanMattingParam getHumanMattingParam(){
       return mMattingParam;
    }

    /**
     * Stores the caller's object, not a copy, so later edits to it are visible here without a
     * counter bump.
     */
    public void setHumanMattingParam(YCNNModelInfo.KSHumanMattingParam param){
        mMattingParam = param;
        mModelParamIndex ++;
    }

    public YCNNModelInfo.KSHairParam getHairParam(){
        return mHairParam;
    }

    public void setHairParam(YCNNModelInfo.KSHairParam param){
        mHairParam = param;
        mModelParamIndex ++;
    }

    public YCNNModelInfo.KSHumanPoseParam getHumanPoseParam(){
        return mHumanposeParam;
    }

    /**
     * The raw array must be rebuilt before the counter moves, so the flat copy matches the new
     * parameters.
     */
    public void setHumanPoseParam(YCNNModelInfo.KSHumanPoseParam param){
        mHumanposeParam = param;
        updatePoseParam();
        mModelParamIndex ++;
    }
    /**
     * Layout is smoothXY, smoothZ, sensitiveXY and sensitiveZ (16 each), then smoothFilterXY,
     * smoothFilterZ, continuity, has3DInfo, numDeferedFrames, numMotionPredictFrames and fastMode;
     * booleans become 1.0 or 0.0. Each source array needs at least 16 entries.
     */
    public void updatePoseParam() {
        int num = 0;
        for (int i = 0; i < 16; i++) {
            humanPoseParamJNIRawData[num++] = mHumanposeParam.smoothXY[i];
        }
        for (int i = 0; i < 16; i++) {
            humanPoseParamJNIRawData[num++] = mHumanposeParam.smoothZ[i];
        }
        for (int i = 0; i < 16; i++) {
            humanPoseParamJNIRawData[num++] = mHumanposeParam.sensitiveXY[i];
        }
        for (int i = 0; i < 16; i++) {
            humanPoseParamJNIRawData[num++] = mHumanposeParam.sensitiveZ[i];
        }
        humanPoseParamJNIRawData[num++] = (mHumanposeParam.smoothFilterXY ? 1.0f : 0.0f);
        humanPoseParamJNIRawData[num++] = (mHumanposeParam.smoothFilterZ ? 1.0f : 0.0f);
        humanPoseParamJNIRawData[num++] = mHumanposeParam.continuity;
        humanPoseParamJNIRawData[num++] = (mHumanposeParam.has3DInfo  ? 1.0f : 0.0f);
        humanPoseParamJNIRawData[num++] = mHumanposeParam.numDeferedFrames;
        humanPoseParamJNIRawData[num++] = mHumanposeParam.numMotionPredictFrames;
        humanPoseParamJNIRawData[num++] = (mHumanposeParam.fastMode  ? 1.0f : 0.0f);
    }

    public YCNNModelInfo.KSHandGestureParam getHandGestureParam(){
        return mHandGestureParam;
    }
    public void setHandGestureParam(YCNNModelInfo.KSHandGestureParam param){
        mHandGestureParam = param;
        mModelParamIndex ++;
    }

    public YCNNModelInfo.KSHandposeParam getHandposeParam(){
        return mHandposeParam;
    }
    public void setHandposeParam(YCNNModelInfo.KSHandposeParam param){
        mHandposeParam = param;
        mModelParamIndex ++;
    }

    public YCNNModelInfo.KSLandmarksParam getLandmarksParam(){
        return mLandmarkParam;
    }
    public void setLandmarksParam(YCNNModelInfo.KSLandmarksParam param){
        mLandmarkParam = param;
        mModelParamIndex ++;
    }

    /**
     * Deep-copies every pose and point into the caller's list after clearing it, so the result
     * stays stable after the next frame.
     */
    public int getHumanPose(YCNNModelInfo.KSPoseDetectOut humanPose){
        synchronized (this){
            humanPose.poses.clear();

            for (YCNNModelInfo.KSPoseInfo out: mPoseOut.poses) {
                YCNNModelInfo.KSPoseInfo info = new YCNNModelInfo.KSPoseInfo();
                info.left = out.left;
                info.top = out.top;
                info.width = out.width;
                info.height = out.height;
                info.index = out.index;
                info.pos.clear();
                for(YCNNComm.KSPtInfo pt: out.pos) {
                    YCNNComm.KSPtInfo point = new YCNNComm.KSPtInfo();
                    point.xPos = pt.xPos;
                    point.yPos = pt.yPos;
                    point.zPos = pt.zPos;
                    point.valid = pt.valid;
                    info.pos.add(point);
                }
                humanPose.poses.add(info);
            }
        return 0;
        }
    }

    /**
     * Hands over the face list reference held here rather than a copy.
     */
    public int getLandmarks(YCNNModelInfo.KSFaceDetectOut faces){
        synchronized (this) {
            faces.faces = mFaceDetectOut.faces;
        }
        return 0;
    }

    /**
     * Leaves the output untouched and always returns 0.
     */
    public int getFace3D(YCNNModelInfo.KSFace3DOut faces){
        return 0;
    }

    /**
     * Like getLandmarks, this shares the list reference instead of copying it.
     */
    public int getHandpose(YCNNModelInfo.KSHandposeDetectOut handpose){
        synchronized (this) {
            handpose.hands = mHandposeOut.hands;
        }
        return 0;
    }

    /**
     * Clears the caller's list, then copies each gesture field by field.
     */
    public int getHandGestureOut(YCNNModelInfo.KSGestureDetectOut gesture){
        synchronized (this) {
            gesture.gestures.clear();
            for (YCNNModelInfo.KSGestureInfo out : mGestureOut.gestures) {
                YCNNModelInfo.KSGestureInfo info = new YCNNModelInfo.KSGestureInfo();
                info.left = out.left;
                info.top = out.top;
                info.width = out.width;
                info.height = out.height;
                info.gesture_type = out.gesture_type;
                info.confidence = out.confidence;
                info.haveFinger = out.haveFinger;
                info.fingerX = out.fingerX;
                info.fingerY = out.fingerY;
                info.index = out.index;
                info.index = out.index;
                info.index = out.index;
                gesture.gestures.add(info);
            }
        }
        return 0;
    }

    public int getDetectorOut(YCNNModelInfo.KSDetectorOut dec){
        return 0;
    }

    public int getScenceClass(YCNNModelInfo.KSSceneClassOut classOut){
        return 0;
    }

    public int getBigSceneClass(YCNNModelInfo.KSBigSceneClassOut classOut){
        return 0;
    }

    /**
     * Copies each salient box, and also the far_scene flag, under the same lock.
     */
    public int getSalientOut(YCNNModelInfo.KSSalientOut salientOut) {
        synchronized (this) {
            salientOut.salients.clear();

            for (YCNNModelInfo.KSSalientInfo out : mSalientOut.salients) {
                YCNNModelInfo.KSSalientInfo info = new YCNNModelInfo.KSSalientInfo();
                info.left = out.left;
                info.top = out.top;
                info.width = out.width;
                info.height = out.height;
                info.type = out.type;
                info.confidence = out.confidence;
                salientOut.salients.add(info);
            }

            salientOut.far_scene = mSalientOut.far_scene;
        }
        return 0;
    }


    /**
     * A pose is copied only when the new ID's point list matches the point count of the first
     * pose; otherwise an ID with default values is still added, so one entry is returned per pose.
     * valid becomes true only when it equals 1.
     */
    public LinkedList<YCNNModelInfo.KSHumanPoseID> getHumanpose(){
        LinkedList<YCNNModelInfo.KSHumanPoseID> mRes = new LinkedList();
        synchronized (this) {
            if(mPoseOut!=null&&mPoseOut.poses.size()>0) {
                for(int i = 0; i<mPoseOut.poses.size();i++) {
                    YCNNModelInfo.KSHumanPoseID mHumanID = new YCNNModelInfo.KSHumanPoseID();
                    if(mHumanID.humanPoseInfos.size()== mPoseOut.poses.get(0).pos.size()) {
                        for (int j = 0; j < mHumanID.humanPoseInfos.size(); j++) {
                            mHumanID.humanPoseInfos.get(j).posX = mPoseOut.poses.get(i).pos.get(j).xPos;
                            mHumanID.humanPoseInfos.get(j).posY = mPoseOut.poses.get(i).pos.get(j).yPos;
                            mHumanID.humanPoseInfos.get(j).posZ = mPoseOut.poses.get(i).pos.get(j).zPos;
                            mHumanID.humanPoseInfos.get(j).valid = (mPoseOut.poses.get(i).pos.get(j).valid == 1);
                        }
                    }
                    mRes.add(mHumanID);
                }
            }
            return mRes;
        }
    }

    /**
     * Maps gesture_type to idx and confidence to value0, one entry per gesture; with no gestures
     * the list is empty.
     */
    public LinkedList<YCNNModelInfo.KSGestureID> getGesture(){
        LinkedList<YCNNModelInfo.KSGestureID> mRes = new LinkedList();
        synchronized (this) {
            if(mGestureOut!=null&&mGestureOut.gestures.size()>0) {
                for(int i = 0; i<mGestureOut.gestures.size();i++) {
                    YCNNModelInfo.KSGestureID mGestInfo = new YCNNModelInfo.KSGestureID();
                    mGestInfo.left = mGestureOut.gestures.get(i).left;
                    mGestInfo.top = mGestureOut.gestures.get(i).top;
                    mGestInfo.width = mGestureOut.gestures.get(i).width;
                    mGestInfo.height = mGestureOut.gestures.get(i).height;
                    mGestInfo.idx = mGestureOut.gestures.get(i).gesture_type;
                    mGestInfo.value0 = mGestureOut.gestures.get(i).confidence;
                    mRes.add(mGestInfo);
                }
            }
            return mRes;
        }
    }

    /**
     * Returns "none" until the native side writes mJNIRenderInfo.
     */
    public String getInfo(){
        return mJNIRenderInfo;
    }
    public void devFun(int i){}
}
