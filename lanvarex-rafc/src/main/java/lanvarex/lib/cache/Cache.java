package lanvarex.lib.cache;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import lanvarex.lib.misc.Time;

/**
 * Aged swap in memory cache with low costs. Use <code>addObject</code> to add an
 * item. Use <code>lookupObject</code> or <code>getObjects</code> to access
 * objects. The cache becomes updated during access.
 * 
 */
public class Cache<K extends Comparable<K>, T> {

  /**
   * Creates an instance holding at most <code>maxObjects</code> objects.
   */
  public Cache(int maxObjects) {
    // Any value of 2 or more is accepted, so 2 itself is allowed despite the message.
    if (maxObjects < 2) {
      throw new Error("The max. size must be greater than 2.");
    }
    _maxObjects = maxObjects;
  }

  /**
   * Add an object holder:
   * <ul>
   * <li>Composes an entry of given object</li>
   * <li>Adds composed entry to cache</li>
   * </ul>
   * Note: An object of same key can be added only once. In this case, the object
   * what added first will kept inside cache and the last one is not added.
   * 
   * @param key    identifier which is used to access object
   * @param object object that is to cached
   */
  public void addObject(K key, T object) {
    // An existing key is never overwritten and its age is not refreshed either.
    if (!hasObject(key)) {
      CacheEntry<K, T> entry = new CacheEntry<K, T>(key, object);
      // The map and the age set must always hold the same entries; every add or remove touches
      // both.
      _objects.put(key, entry);
      // note that we do not check size before adding;
      // removeOldObjects does take care
      _set.add(entry);
      // anyway the set size must be lesser or equal max
      removeOldObjects();
    }
  }

  /**
   * Completely clears the cache.
   */
  public void clear() {
    _objects.clear();
    _set.clear();
  }

  /**
   * Returns max size of cache.
   *
   * @return max size
   */
  public int getMaxSize() {
    return _maxObjects;
  }

  /**
   * Returns list of cached objects sorted by key.
   *
   * @return list of sorted entries
   */
  public List<T> getObjects() {
    List<T> objects = new ArrayList<>();
    for (Map.Entry<K, CacheEntry<K, T>> entry : _objects.entrySet()) {
      CacheEntry<K, T> co = entry.getValue();
      objects.add(co.getEntry());
    }
    return objects;
  }

  /**
   * Returns current size of cache. Max size is returned by {@link #getMaxSize()}.
   * 
   * @return current size of cache
   */
  public int getSize() {
    return _objects.size();
  }

  /**
   * Returns true if object with given key exists and is currently hold in cache.
   *
   * @param key identifier
   * @return true if key exists in cache
   * 
   * @see #addObject(Comparable, Object)
   */
  public boolean hasObject(K key) {
    return _objects.containsKey(key);
  }

  /**
   * Lookup object with given key. All objects will reorganized due age.
   * 
   * @param key identifier of object that is to cached; what has to be
   *            unique; see {@link #addObject(Comparable, Object)}
   * @return cached object or <code>null</code>
   */
  public T lookupObject(K key) {
    CacheEntry<K, T> lookup = _objects.get(key);
    if (lookup != null) {
      // reordering and age of element;
      // note, we must remove and re-add treeset items
      // since their ordering depends on age

      _set.remove(lookup);
      // The age has to change while the entry is outside the set, because changing a TreeSet
      // element's sort key in place makes it impossible to find afterwards.
      lookup.updateAge();
      _set.add(lookup);
      return lookup.getEntry();
    }
    return null;
  }

  /**
   * Removes object from cache if exists.
   *
   * @param key identifier for object to remove
   */
  public void remove(K key) {
    CacheEntry<K, T> lookup = _objects.get(key);
    if (lookup != null) {
      _set.remove(lookup);
      _objects.remove(key);
    }
  }

  /**
   * Sets max objects to resize. It may happen that cache will shrink since
   * cache became decremented when exceeds the max. size.
   * 
   * @param maxObjects new max. object count
   */
  public void resize(int maxObjects) {
    if (maxObjects < 2) {
      throw new Error("The max. size must be greater than 2.");
    }
    _maxObjects = maxObjects;
    // possibly oversized
    removeOldObjects();
  }

  /**
   * Sets max age of cached items whereby older ones are discarded at the next add or resize operation.
   * 
   * @param maxAge maximum age of cached items (older will discarded), 0 = no age control
   */
  public void setMaximumAge(Time maxAge) {
    // Stored in milliseconds; 0 turns age eviction off. It takes effect only on the next add or
    // resize, not on lookup.
    _maxAge = maxAge.getTotalMillis();
  }

  /**
   * Evicts in two passes: first the least recently accessed entries until the size fits, then
   * every entry idle longer than the maximum age.
   */
  private void removeOldObjects() {
    // This won't happen more than added once, but may several times if resized.
    // At first we check max. size exceeded.

    while (_objects.size() > _maxObjects) {
      // iterator returns first element, due sorted
      CacheEntry<K, T> oldest = _set.iterator().next();
      // The set is ordered by last access, so its first element is the least recently used entry.
      K oldestKey = oldest.getKey();
      _objects.remove(oldestKey);
      _set.remove(oldest);
    }

    // Cached items max. age exceeded?

    if (_maxAge > 0) {
      // Candidates are gathered first and removed afterwards, because removing from the TreeSet
      // while iterating it throws ConcurrentModificationException.
      List<CacheEntry<K, T>> fossils = new ArrayList<>();
      for (CacheEntry<K, T> item : _set) {
        if (item.getAgeMillis() > _maxAge) {
          fossils.add(item);
        } else {
          // due to guarantee of TreeSet such as ordering when iterate lists,
          // we may break here since all other items are younger then break.
          break;
        }
      }
      for (CacheEntry<K, T> fossil : fossils) {
        if (fossil != null) {
          _objects.remove(fossil.getKey());
          _set.remove(fossil);
        }
      }
    }
  }

  /**
   * Orders cache entries by time of last access, oldest first.
   */
  private class AgeComparator implements Comparator<CacheEntry<K, T>> {

    @Override
    public int compare(CacheEntry<K, T> o1, CacheEntry<K, T> o2) {
      // If two entries share a timestamp, the key comparison breaks the tie; returning 0 would
      // make the TreeSet treat them as one entry and drop one.
      long ageCmp = o1.getLastAccess() - o2.getLastAccess();
      // entries accessed in the same millisecond are told apart by key
      return ageCmp > 0 ? +1 : ageCmp < 0 ? -1 : o1.compareTo(o2);
    }
  }

  private long _maxAge = 0;

  private int _maxObjects = 10;

  private final Map<K, CacheEntry<K, T>> _objects = new TreeMap<K, CacheEntry<K, T>>();

  private final Set<CacheEntry<K, T>> _set = new TreeSet<CacheEntry<K, T>>(new AgeComparator());
}
