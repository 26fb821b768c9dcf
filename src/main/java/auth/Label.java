/*
 * Mutable holder for one text string, null until set.
 */
package auth;

public class Label {

	private String text;

	public Label() {
		super();
		this.text = null;
	}
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
