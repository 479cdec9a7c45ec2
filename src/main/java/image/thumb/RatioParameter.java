/*
 * Named parameter holding a double value that can be changed; it reports its kind as 1, unlike the
 * flag parameter's 2.
 */
package image.thumb;

public class RatioParameter implements Parameter {

	private String name;
	private double value;
	public RatioParameter(String name, double value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public int getKind() {
		return 1;
	}
}
