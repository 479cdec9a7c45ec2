/*
 * Named on/off parameter whose enabled state can change after construction; it reports its kind as
 * 2.
 */
package image.thumb;

public class FlagParameter implements Parameter {
	private String name;
	private boolean enabled;
	public FlagParameter(String name, boolean enabled) {
		this.name = name;
		this.enabled = enabled;
	}
	public String getName() {
		return name;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public int getKind() {
		return 2;
	}
}
