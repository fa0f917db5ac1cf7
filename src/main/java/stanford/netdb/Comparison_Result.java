package stanford.netdb;

import java.util.Vector;

/**
 * What compare_for_commit finds between set 1 (the record in memory) and set 2 (the stored
 * copy): the elements only in set 1, those only in set 2, and the elements of set 1 that have a
 * partner in set 2, with that partner.
 */
public class Comparison_Result<T> {

	private Vector<T> only_in_set1 = new Vector<T>();
	private Vector<T> only_in_set2 = new Vector<T>();
	private Vector<T> both_sets = new Vector<T>();
	private Vector<T> both_sets_alternate = new Vector<T>();

	public Vector<T> only_in_set1() {
		return only_in_set1;
	}

	public Vector<T> only_in_set2() {
		return only_in_set2;
	}

	public Vector<T> both_sets() {
		return both_sets;
	}

	/**
	 * The set-2 partner of both_sets().get(i).
	 */
	public T both_sets_alternate(int i) {
		return both_sets_alternate.get(i);
	}

	protected void pair(T in_set1, T in_set2) {
		both_sets.add(in_set1);
		both_sets_alternate.add(in_set2);
	}
}
