/*
 * Read-only map entry with a fixed key and value; setValue always throws
 * UnsupportedOperationException.
 */
package unnamed;

import java.io.Serializable;

public class ImmutableEntry<K, V> extends BaseMapEntry<K, V> implements Serializable {
  public final K key;
  public final V value;

  public ImmutableEntry(K key, V value) {
    this.key = key;
    this.value = value;
  }

  @Override
  public final K getKey() {
    return key;
  }

  @Override
  public final V getValue() {
    return value;
  }

  @Override
  public final V setValue(V unused) {
    throw new UnsupportedOperationException();
  }

  /**
   * Set explicitly, so serialization does not rely on the computed default identifier.
   */
  private static final long serialVersionUID = 0;
}
