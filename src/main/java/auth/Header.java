/*
 * Mutable triple of strings for name, value and type, all null until set; the accessors store and
 * return values as given, with no checks.
 */
package auth;

public class Header {

	private String name;
	private String value;
	private String type;

	public Header() {
		super();
		this.name = null;
		this.value = null;
		this.type = null;
	}

	public String getValue() {
		return value;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}
}
