package com.velbeno.plugin.magicemoji.detector;

import com.velbeno.gifshow.magicemoji.callback.EmojiImageCallback;

/**
 * 人脸识别
 */
public interface FaceDetector {
  /**
   * 加载模型
   */
  void resume();

  /**
   * 暂停模型，不检测人脸
   */
  void pause();

  /**
   * 释放所有资源
   */
  void release();

  /**
   * 设置检测回调
   */
  void setListener(EmojiImageCallback listener);

  /**
   * 设置输入数据格式
   */
  void setInputFormat(int width,int height);

  /**
   * 识别人脸，根据事先设置的格式参数，而进行转换
   * @see #setInputFormat(int, int)
   */
  void detect(byte[] data ,int width,int height);
}
