package unnamed;

/**
 * 一对键值：列表排序时把排序键（如最后一条消息的时间）和数据放在一起。
 */
public class KeyValuePair<K, V> {
	public K key;
	public V value;

	public KeyValuePair(K key, V value) {
		this.key = key;
		this.value = value;
	}
}
