package com.kwai.camerasdk.utils;

import java.util.ArrayDeque;

/**
 * Reuses objects: newObject hands out a released one when there is one, else a new one from the
 * factory; an object goes back through its release().
 */
public class ObjectPool<T extends ObjectPool.PoolObject> {

  public interface ObjectFactory<T> {
    T create();
  }

  public abstract static class PoolObject {
    private ObjectPool pool;

    protected abstract void reset();

    @SuppressWarnings("unchecked")
    public void release() {
      if (pool != null) {
        reset();
        pool.recycle(this);
      }
    }
  }

  private final ObjectFactory<T> factory;
  private final ArrayDeque<T> free = new ArrayDeque<>();

  public ObjectPool(ObjectFactory<T> factory) {
    this.factory = factory;
  }

  public synchronized T newObject() {
    T object = free.poll();
    if (object == null) {
      object = factory.create();
      ((PoolObject) object).pool = this;
    }
    return object;
  }

  synchronized void recycle(T object) {
    free.push(object);
  }
}
