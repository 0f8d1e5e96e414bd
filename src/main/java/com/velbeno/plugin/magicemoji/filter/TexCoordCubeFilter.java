/*
 * Draws the input texture several times, once for each quad listed in a JSON array. Each array
 * entry must have "texCoord" and "cube" lists of exactly 8 numbers, taken as four x,y pairs. The
 * constructor converts them into direct float buffers and throws InvalidParameterException if a
 * key is missing or a size is wrong. onDraw clears the target to transparent and then runs the
 * base draw once for each pair of buffers, in array order. An empty array yields a cleared, fully
 * transparent output.
 */
package com.velbeno.plugin.magicemoji.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.velbeno.gifshow.magicemoji.context.EffectContext;
import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig;
import com.velbeno.plugin.magicemoji.filter2.FilterCreator;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public final class TexCoordCubeFilter extends GPUImageFilter {
    public static final FilterCreator FACTORY = new FilterCreator() {
        @Override
        public GPUImageFilter createFilter(Context context, int width, int height, String dataDir, String name, MagicEmojiConfig config, EffectContext effectContext) {
            // The filter's config entry is read as a raw JSON array and parsed in the constructor.
            JsonArray filterInfo = config.getConfig(name, JsonArray.class);
            return create(filterInfo);
        }
    };
    private List<FloatBuffer> texCoordBuffers = null;
    private List<FloatBuffer> cubeBuffers = null;
    public final String texCoordKey = "texCoord";
    public final String cubeKey = "cube";

    private TexCoordCubeFilter(JsonArray filterInfo) {
        //parse filerInfo
        new Gson();
        // Gson maps each array element to a map, so the coordinate lists arrive as lists of
        // Number.
        List<Map<String, Object>> data = new Gson().fromJson(filterInfo, new TypeToken<List<Map<String, Object>>>() {

        }.getType());
        texCoordBuffers = new ArrayList<>();
        cubeBuffers = new ArrayList<>();
        for (Map<String, Object> entry : data) {
            List<Number> texCoord = (List<Number>) entry.get(texCoordKey);
            List<Number> cube = (List<Number>) entry.get(cubeKey);
            // A missing key stops construction, and the exception passes through create and the
            // factory.
            if (texCoord == null || cube == null) {
                throw new InvalidParameterException("input json not valid");
            }
            // 32 bytes hold 8 floats of 4 bytes each, which is four x,y vertices.
            FloatBuffer targetTexCoordBuffer = ByteBuffer.allocateDirect(32)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            FloatBuffer targetCubeBuffer = ByteBuffer.allocateDirect(32)
                    .order(ByteOrder.nativeOrder())
                    .asFloatBuffer();
            int texCoordSize = texCoord.size();
            int cubeSize = cube.size();
            if (texCoordSize != 8 || cubeSize != 8) {
                throw new InvalidParameterException("error json size");
            }
            targetTexCoordBuffer.position(0);
            targetCubeBuffer.position(0);
            // Each put advances the buffer position to 8; onDraw rewinds it before use.
            for (int i = 0; i < 8; i++) {
                float t = texCoord.get(i).floatValue();
                float c = cube.get(i).floatValue();
                targetTexCoordBuffer.put(t);
                targetCubeBuffer.put(c);
            }
            texCoordBuffers.add(targetTexCoordBuffer);
            cubeBuffers.add(targetCubeBuffer);
        }
    }

    @Override
    public void onDraw(int mPreviousTexture, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        // Clearing to transparent leaves every area outside the listed quads empty.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        for (int i = 0; i < cubeBuffers.size(); i++) {
            // The positions are reset each frame because a draw reads from a buffer's current
            // position.
            cubeBuffers.get(i).position(0);
            texCoordBuffers.get(i).position(0);
            // The base draw runs once per quad, and later quads are drawn over earlier ones.
            super.onDraw(mPreviousTexture, cubeBuffers.get(i), texCoordBuffers.get(i));
        }
    }

    /**
     * Throws instead of returning null when the JSON is not valid.
     */
    public static TexCoordCubeFilter create(JsonArray filterInfo) {
        return new TexCoordCubeFilter(filterInfo);
    }

}
