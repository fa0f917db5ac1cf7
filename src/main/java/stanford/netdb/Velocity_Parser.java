package stanford.netdb;

import java.io.StringWriter;
import java.util.Hashtable;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.app.event.EventCartridge;
import org.apache.velocity.app.event.implement.IncludeRelativePath;

import stanford.netdb.util.Date_Formatter;

/**
 * Renders a classpath Velocity template with this program's helper objects, constants and
 * operating user in the context, then moves whitespace out of the label and data tags.
 */
public class Velocity_Parser {

	public static final String CSS_LABEL = "css_label";

	public static final String CSS_DATA = "css_data";

	public static final String ESCAPE_HTML = "escape_html";

	public static final String INCLUDE_TYPE = "include_type";

	public static final String DISPLAY_CUSTOM_FIELDS = "display_custom_fields";

	public static final String DISPLAY_ROOM = "display_room";

	public static final String DISPLAY_USERS = "display_users";

	public static final String DISPLAY_CREATED = "display_created";


	/**
	 * The main init method to setup options for Velocity
	 */
	static {

		// Runs once when the class loads, so Velocity is configured before the first parse call.
		Properties properties = new Properties();
		properties.put("resource.loader", "class");
		properties.put("class.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
		properties.put("class.resource.loader.modificationCheckInterval", "300");

		// This allows us to create new macros in Velocity Inline, which are NOT then
		// added to the Velocity global macro scope and instead it is local to that template
		properties.put("velocimacro.permissions.allow.inline.local.scope", "true");

		Velocity.init(properties);
	}

	/**
	 * Constructor method.
	 */
	public Velocity_Parser() {
	}

	/**
	 * Empty on purpose: calling it forces the class to load, which runs the static block that sets
	 * up Velocity.
	 */
	public static void init() {
	}

	/**
	 * Convenience method that allows you to setup a hashtable before sending it to
	 * the main parser for processing
	 * @param template
	 * @param obj_key
	 * @param obj
	 * @return
	 * @throws Exception
	 */
	public static String parse(String template, String obj_key, Object obj) throws Exception {

		Hashtable<String,Object> data = new Hashtable<String,Object>();
		data.put(obj_key, obj);

		// Relative includes are on and method exceptions from the template are not ignored.
		return Velocity_Parser.parse(template, data, true, false);

	}

	/**
	 * Main Velocity parser call.
	 * @param template The name of the passed in Velocity template
	 * @param data A Hashtable containing all of the data to push into the Context so the Template
	 *			  can access and display it.
	 * @param ignore_exceptions.
	 * @return
	 * @throws Exception This method can throw an Exception when other internal methods fail. It should catch
	 *			  potential Errors, but there is always the chance it falls on it's face.
	 */
	public static String parse(String template,Hashtable<String,Object> data,Boolean include_relative_path,Boolean ignore_exceptions) throws Exception {

		StringWriter writer = null;
		Template vm_template = null;
		VelocityContext context = null;

		writer = new StringWriter();
		// A missing template fails here, before any context is built.
		vm_template = Velocity.getTemplate(template);

		context = new VelocityContext();

		// These are the exception handlers.  They are called on any "event"
		// which can throw an exception: ie: calling null.foo() throws
		// a null exception, so we can catch that and handle it if we want.
		EventCartridge ec = new EventCartridge();

		Velocity_Escape_Event escape_event_handler = new Velocity_Escape_Event();
		ec.addEventHandler(escape_event_handler);

		// Exactly one method-exception handler is attached. Both flags must be non-null, because
		// unboxing a null Boolean throws NullPointerException.
		if(ignore_exceptions) {
			ec.addEventHandler(new Velocity_Method_Exception_Ignored_Event());
		} else {
			ec.addEventHandler(new Velocity_Method_Exception_Event());
		}
		
		if(include_relative_path) {
			ec.addEventHandler(new IncludeRelativePath());
		}

		// Finish attaching Event handlers by linking them to the Context to process the templates
		ec.attachToContext(context);

		// Class functions and libraries we can call from the template
		// directly.  Below initilizes some of our classes so the
		// template can call out to our internal methods.
		context.put("String",new String());
		context.put("date",new Date_Formatter());
		// Templates reach these as $String, $date, $null and $cmp.
		context.put("null",new Velocity_Null_Test());
		context.put("cmp",new Velocity_Comparator());

		// Some Object static finals so the Template can access
		// the pre-defined "case" values
		context.put("PTR_PREF_ALL",Interface_IP_Address.PTR_PREF.ALL);
		context.put("PTR_PREF_CLOSEST",Interface_IP_Address.PTR_PREF.CLOSEST);
		context.put("CREATE_NAMES_IN",Domain.ACCESS_TYPE.CREATE_NAMES_IN_DOMAIN);
		context.put("USE_AS_NAME",Domain.ACCESS_TYPE.USE_DOMAIN_AS_NAME);
		context.put("MODIFY_DOMAIN",Domain.ACCESS_TYPE.MODIFY_DOMAIN);
		context.put("LOG_ACTION_INSERT",Log_Entry.ACTION.INSERT);
		context.put("LOG_ACTION_UPDATE",Log_Entry.ACTION.UPDATE);
		context.put("LOG_ACTION_DELETE",Log_Entry.ACTION.DELETE);

		// Push the HTML escape handler into the context so templates can reach it
		context.put("html_escape_event",escape_event_handler);

		// Push our context in so we can access it via macro's on the fly
		context.put("context",context);

		// First, put in "global" or NetDB class (ex: NetDB, Address...) Objects Into the Context
		NetDB netdb = null;
		// A null map is allowed; the template then gets only the entries above. A passed key with
		// the same name as one above overwrites it.
		if(data != null) {
			// Hashtable order is unspecified, so if several NetDB objects are passed, which one
			// supplies the operating user is not fixed.
			for(String object_name : data.keySet()) {
				Object object = data.get(object_name);

				// If we find a NetDB class passed in, save that so we can snag the op_user out of it
				if(netdb == null && object instanceof NetDB) {
					netdb = (NetDB)object;
				}

				context.put(object_name,object);

				// If we use the ESCAPE_HTML token, we change the HTML escaping on the fly
				if(object_name.equals(ESCAPE_HTML)) {
					Boolean yesno = null;
					if(object instanceof Boolean) {
						yesno = (Boolean)object;
					} else if(object instanceof String) {
						String yesno_str = ((String)object).toLowerCase();
						if(yesno_str.equals("true") || yesno_str.equals("yes") || yesno_str.equals("1")) {
							yesno = true;
						} else if(yesno_str.equals("false") || yesno_str.equals("no") || yesno_str.equals("0")) {
							yesno = false;
						}
					}
					if(yesno != null) {
						escape_event_handler.active(yesno);
					}
				}
			}
		}

		// Second, snag the operating user from the class passed in...if we passed it in
		User op_user = null;
		// Takes the operating user from a passed NetDB's datastore first, then from the default
		// datastore. It stays null if neither has one.
		if(netdb != null && netdb.datastore() != null && netdb.datastore().operating_user() != null) {
			op_user = netdb.datastore().operating_user();
		} else if(stanford.netdb.NetDB.default_datastore() != null && stanford.netdb.NetDB.default_datastore().operating_user() != null) {
			op_user = stanford.netdb.NetDB.default_datastore().operating_user();
		}
		context.put("operating_user",op_user);

		// Now process the Template with the new context
		vm_template.merge(context,writer);

		String html = writer.toString();

		// For the label and data tags, move any white space just inside
		// the tags to the outside of them and drop empty tag pairs
		String start_label = "<"+(String)context.get(CSS_LABEL)+">";
		String close_label = "</"+(String)context.get(CSS_LABEL)+">";
		String start_data = "<"+(String)context.get(CSS_DATA)+">";
		String close_data = "</"+(String)context.get(CSS_DATA)+">";
		if(!start_label.equals("<>") && !close_label.equals("</>")) {
			// Example: "<netdb_title>  Name" becomes "  <netdb_title>Name". Closing tags get the
			// mirror move, and an empty pair such as "<netdb_title></netdb_title>" is removed.
			html = html.replaceAll("("+start_label+")(\\s+)","$2$1");
			html = html.replaceAll("(\\s+)("+close_label+")","$2$1");
			html = html.replaceAll(start_label+close_label,"");
		}
		if(!start_data.equals("<>") && !close_data.equals("</>")) {
			html = html.replaceAll("("+start_data+")(\\s+)","$2$1");
			html = html.replaceAll("(\\s+)("+close_data+")","$2$1");
			html = html.replaceAll(start_data+close_data,"");
		}

		return html;

	}

	/**
	 * Changes the given table in place. Tag names come from css.title.tag and css.data.tag, with
	 * defaults, and HTML escaping is turned on.
	 */
	public static void html_safe(Hashtable<String,Object> data) {
		data.put(CSS_LABEL,System.getProperty("css.title.tag","netdb_title"));
		data.put(CSS_DATA,System.getProperty("css.data.tag","netdb_data"));
		data.put(ESCAPE_HTML,true);
	}

}
