package com.welvitro.testing;

import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * The objects the controller can name: each gets an id, from 1 up, when first registered, and
 * keeps it until removed. Lookups of an object not held answer -1; of an unknown id, null.
 */
public class ObjectCacheHolder {
	private static final ObjectCacheHolder instance = new ObjectCacheHolder();

	private final HashMap objects = new HashMap();
	private final IdentityHashMap ids = new IdentityHashMap();
	private int nextId = 1;

	public static ObjectCacheHolder getInstance() {
		return instance;
	}

	public synchronized Object get(int id) {
		return objects.get(id);
	}

	public Object lookup(int id) {
		return get(id);
	}

	public Object getObject(int id) {
		return get(id);
	}

	public synchronized int lookup(Object object) {
		Integer id = (Integer) ids.get(object);
		return id == null ? -1 : id;
	}

	public int lookupId(Object object) {
		return lookup(object);
	}

	public int indexOf(Object object) {
		return lookup(object);
	}

	public int getPosition(Object object) {
		return lookup(object);
	}

	/**
	 * Answers the object's id, registering it first when it has none.
	 */
	public synchronized int register(Object object) {
		int id = lookup(object);
		if (id == -1) {
			id = nextId++;
			objects.put(id, object);
			ids.put(object, id);
			TcLog.debugFormatted(TcLog.TAG_OBJECT_CACHE_STORAGE, "Object %d registered: %s.", id, object.getClass().getName());
		}
		return id;
	}

	public int add(Object object) {
		return register(object);
	}

	public int getIndex(Object object) {
		return register(object);
	}

	public synchronized Object removeObject(int id) {
		Object object = objects.remove(id);
		if (object != null)
			ids.remove(object);
		return object;
	}

	public synchronized int count() {
		return objects.size();
	}
}
