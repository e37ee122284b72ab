// Stand-in for Play services' DataBuffer: the rows of a DataHolder, seen as objects; releasing the
// buffer closes the holder.
package com.google.android.gms.common.data;

import com.google.android.gms.common.api.Releasable;

import java.util.Iterator;
import java.util.NoSuchElementException;

public abstract class DataBuffer<T> implements Iterable<T>, Releasable {
  protected final DataHolder mDataHolder;

  protected DataBuffer(DataHolder dataHolder) {
    this.mDataHolder = dataHolder;
  }

  public abstract T get(int position);

  public int getCount() {
    return this.mDataHolder == null ? 0 : this.mDataHolder.getCount();
  }

  public void close() {
    release();
  }

  @Override
  public void release() {
    if (this.mDataHolder != null) {
      this.mDataHolder.close();
    }
  }

  @Override
  public Iterator<T> iterator() {
    return new Iterator<T>() {
      private int position = 0;

      @Override
      public boolean hasNext() {
        return this.position < getCount();
      }

      @Override
      public T next() {
        if (!hasNext()) {
          throw new NoSuchElementException("Position " + this.position + " of " + getCount());
        }
        return get(this.position++);
      }

      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }
}
