package stanford.netdb;

/**
 * An entry of the change log. Templates test its actions.
 */
public class Log_Entry {

	public enum ACTION { INSERT, UPDATE, DELETE }
}
