/*
 * Turns a pose model's list of joint readings into -1..1 coordinates held in one reusable
 * PoseData. The provider exposes a PoseSource, the observer list typed for PoseListener, whose
 * setPose takes a PoseData. Each updatePose call rewrites the same objects. Every joint goes into
 * the flat jointPoints array, into a named body-part field, and as four floats into a direct float
 * buffer, so readers can pick whichever view suits them.
 */
package com.velbeno.plugin.magicemoji.data.pose;

import com.kwai.kscnnrenderlib.YCNNModelInfo;
import com.velbeno.plugin.magicemoji.data.DataComponent;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public interface PoseProvider extends DataComponent {
    PoseSource getPoseData();

    /**
     * One joint reading: after updatePose, posX and posY lie in -1..1, posZ is copied unchanged,
     * and valid mirrors the model's flag.
     */
    final class Joint {
        public boolean valid;
        public float posX;
        public float posY;
        public float posZ;
    }
    /**
     * The named fields and jointPoints hold separate Joint objects that get the same values, so
     * editing one view leaves the other untouched.
     */
    final class PoseData {
        /**
         * Allocates every Joint and the buffer up front, so updatePose only overwrites fields and
         * never allocates per call.
         */
        public PoseData() {
            rightHand = new Joint[]{new Joint(), new Joint(), new Joint()};
            leftHand = new Joint[]{new Joint(), new Joint(), new Joint()};
            head = new Joint();
            nose = new Joint();
            rightFoot = new Joint[]{new Joint(), new Joint(), new Joint()};
            leftFoot = new Joint[]{new Joint(), new Joint(), new Joint()};
            spine = new Joint();
            hip = new Joint();

            // Sixteen slots, one for each input index from 0 to 15 that updatePose maps to a body
            // part.
            jointPoints = new Joint[16];
            for(int i=0; i<jointPoints.length; i++) {
                jointPoints[i] = new Joint();
            }
            // 16 * 16 bytes is 64 floats, which is four floats (x, y, z, valid) for each of the 16
            // joints; native byte order is what GL expects when the buffer is passed as vertex
            // data.
            vertexBuffer = ByteBuffer
                    .allocateDirect(16 * 16)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
        }

        public Joint[] rightHand;
        public Joint[] leftHand;
        public Joint head;
        public Joint nose;
        public Joint[] rightFoot;
        public Joint[] leftFoot;
        public Joint spine;
        public Joint hip;

        public Joint[] jointPoints;
        public FloatBuffer vertexBuffer;

        public boolean allValid;

        public void updatePose(YCNNModelInfo.KSHumanPoseID poseInfo) {
            ((Buffer) vertexBuffer).position(0);
            float x = 0;
            float y = 0;
            float z = 0;
            boolean valid = false;

            for (int i = 0; i < poseInfo.humanPoseInfos.size(); ++i) {
                YCNNModelInfo.KSHumanPoseInfo info = poseInfo.humanPoseInfos.get(i);
                // Maps 0..1 input to -1..1 and flips y so that 0 ends up at the top: posX 0.25
                // gives -0.5, and posY 0.25 gives 0.5.
                x = info.posX * 2.f - 1.f;
                y = 1.f - info.posY * 1.0f * 2.f;
                z = info.posZ;
                valid = info.valid;

                jointPoints[i].posX = x;
                jointPoints[i].posY = y;
                jointPoints[i].posZ = z;
                jointPoints[i].valid = valid;

                vertexBuffer.put(x);
                vertexBuffer.put(y);
                vertexBuffer.put(z);
                // Validity is stored as 1 or 0 so the buffer holds only floats.
                vertexBuffer.put(valid ? 1.f : 0.f);

                Joint joint = null;
                // Index layout: 0-2 right hand, 3-5 left hand, 6 head, 7 nose, 8-10 right foot,
                // 11-13 left foot, 14 spine, 15 hip. Sub-array slots are offsets from each group's
                // first index, so index 12 becomes leftFoot[1].
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                        joint = rightHand[i];
                        break;
                    case 3:
                    case 4:
                    case 5:
                        joint = leftHand[i-3];
                        break;
                    case 6:
                        joint = head;
                        break;
                    case 7:
                        joint = nose;
                        break;
                    case 8:
                    case 9:
                    case 10:
                        joint = rightFoot[i-8];
                        break;
                    case 11:
                    case 12:
                    case 13:
                        joint = leftFoot[i-11];
                        break;
                    case 14:
                        joint = spine;
                        break;

                    case 15:
                        joint = hip;
                        break;
                }
                if (joint != null) {
                    joint.posX = x;
                    joint.posY = y;
                    joint.posZ = z;
                    joint.valid = valid;
                }
            }

            // True only when input indices 10, 11, 2 and 3 are valid, whether they were written in
            // this call or an earlier one.
            allValid = rightFoot[2].valid && leftFoot[0].valid
                    && rightHand[2].valid && leftHand[0].valid;
        }
    }
}
