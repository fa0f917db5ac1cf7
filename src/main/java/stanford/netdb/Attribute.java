package stanford.netdb;

/**
 * What record attributes have in common: the ways two of them are compared.
 */
public class Attribute {

	/**
	 * UNIQUE_IDENTIFER matches records by their identifier; SINGLE_VALUES compares only their
	 * single-value fields.
	 */
	public enum COMPARISON_TYPE { UNIQUE_IDENTIFER, SINGLE_VALUES }
}
