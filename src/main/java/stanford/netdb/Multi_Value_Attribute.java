package stanford.netdb;

import java.util.Collection;
import java.util.Vector;

/**
 * The values of a record field that holds several records, such as a network's locations.
 */
public class Multi_Value_Attribute<T extends NetDB> implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private Vector<T> values = new Vector<T>();

	public Multi_Value_Attribute() {
	}

	/**
	 * The values themselves (a Vector); never null.
	 */
	public Collection<T> all_values() {
		return values;
	}

	/**
	 * With copy true, a copy that the caller may iterate while it changes this attribute.
	 */
	public Collection<T> all_values(Boolean copy) {
		return (copy != null && copy) ? new Vector<T>(values) : values;
	}

	public Multi_Value_Attribute<T> add(T item) {
		values.add(item);
		return this;
	}

	public Multi_Value_Attribute<T> remove(T item) {
		values.remove(item);
		return this;
	}

	/**
	 * With by_handle true, removes every value with the item's handle (ignoring case).
	 */
	public Multi_Value_Attribute<T> remove(T item, Boolean by_handle) {
		if(by_handle == null || !by_handle) return remove(item);
		for(T value : all_values(true))
			if(key(value).equalsIgnoreCase(key(item))) values.remove(value);
		return this;
	}

	public static Comparison_Result compare_for_commit(Multi_Value_Attribute a, Multi_Value_Attribute b) {
		return compare_for_commit(a, b, Attribute.COMPARISON_TYPE.UNIQUE_IDENTIFER);
	}

	/**
	 * Pairs the values of set 1 (in memory) and set 2 (stored) by handle, ignoring case; with
	 * SINGLE_VALUES, by all their single-value fields. Either set may be null.
	 */
	public static Comparison_Result compare_for_commit(Multi_Value_Attribute a, Multi_Value_Attribute b, Attribute.COMPARISON_TYPE type) {
		Comparison_Result result = new Comparison_Result();
		Collection<NetDB> set1 = (a == null) ? new Vector<NetDB>() : a.all_values();
		Collection<NetDB> set2 = (b == null) ? new Vector<NetDB>() : b.all_values();
		for(NetDB one : set1) {
			NetDB partner = null;
			for(NetDB two : set2)
				if(partner == null && same(one, two, type)) partner = two;
			if(partner == null) result.only_in_set1().add(one);
			else result.pair(one, partner);
		}
		for(NetDB two : set2) {
			boolean found = false;
			for(NetDB one : set1) found = found || same(one, two, type);
			if(!found) result.only_in_set2().add(two);
		}
		return result;
	}

	private static boolean same(NetDB one, NetDB two, Attribute.COMPARISON_TYPE type) {
		if(type == Attribute.COMPARISON_TYPE.SINGLE_VALUES)
			return String.valueOf(one.single_value_attributes()).equals(two.single_value_attributes());
		return key(one).equalsIgnoreCase(key(two));
	}

	private static String key(NetDB value) {
		try {
			return String.valueOf(value.handle());
		} catch(Exception e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
