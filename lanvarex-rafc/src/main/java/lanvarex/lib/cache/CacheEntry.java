package lanvarex.lib.cache;

/**
 * Holds a key, the cached value, and the time of last access; ordering by key is used only to
 * break ties in Cache's age comparator.
 */
class CacheEntry<K extends Comparable<K>, T> implements Comparable<CacheEntry<K, T>> {

  CacheEntry(K key, T entry) {
    _entry = entry;
    _key = key;
    // Creation counts as an access, so a new entry is the youngest in the cache.
    _age = System.currentTimeMillis();
  }

  @Override
  public int compareTo(CacheEntry<K, T> other) {
    return getKey().compareTo(other.getKey());
  }

  @Override
  public String toString() {
    StringBuilder buf = new StringBuilder();
    buf.append("Key: ");
    buf.append(_key);
    buf.append("Age: ");
    buf.append(getLastAccess());
    buf.append(" - ");
    // Throws NullPointerException if the cached value is null.
    buf.append(_entry.toString());
    return buf.toString();
  }

  // Postcondition: Compute age until method call.
  long getAgeMillis() {
    // The time since last access, not since creation, because updateAge resets the stored time.
    return System.currentTimeMillis() - _age;
  }

  // Postcondition: Return cached object.
  T getEntry() {
    return _entry;
  }

  // Postcondition: Return key of cache entry.
  K getKey() {
    return _key;
  }

  // Postcondition: Return time of last access.
  long getLastAccess() {
    return _age;
  }

  // Postcondition: Set time of last access to now.
  void updateAge() {
    _age = System.currentTimeMillis();
  }

  private long _age;

  private final T _entry;

  private final K _key;

}
