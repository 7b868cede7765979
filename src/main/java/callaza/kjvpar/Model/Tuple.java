package callaza.kjvpar.Model;

/**
 * A pair of values, such as a row's label and its value.
 */
public class Tuple<X, Y> {
	public final X x;
	public final Y y;

	public Tuple(X x, Y y) {
		this.x = x;
		this.y = y;
	}
}
