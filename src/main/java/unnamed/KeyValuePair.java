package unnamed;

/** Key/value pair for sorting lists: the sort key (e.g. last message time) with its data. */
public class KeyValuePair<K, V> {
	public K key;
	public V value;

	public KeyValuePair(K key, V value) {
		this.key = key;
		this.value = value;
	}
}
