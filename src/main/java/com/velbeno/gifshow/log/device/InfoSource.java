package com.velbeno.gifshow.log.device;

/**
 * 信息来源
 *
 * @param <T> 具体的数据对象
 */
public interface InfoSource<T> {

  /**
   * Collects the information off the calling thread and hands it to the listener.
   */
  void collectAsync(Listener<T> listener);

  /**
   * Callback for a finished collection. DeviceInfoCollector calls it from a worker thread.
   */
  interface Listener<T> {
    /**
     * 信息收集完毕后回到的接口
     *
     * @param data 收集好的数据
     */
    void onInfoCollected(T data);
  }
}
