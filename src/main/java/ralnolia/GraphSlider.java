package ralnolia;

/**
 * A slider on a graph: position is its x, the graph gives its y.
 */
public class GraphSlider extends Slider {

    public GraphSlider() {
	super();
    }

    public GraphSlider(String group, int n, Element e) {
	super(group, n, e);
    }

    public boolean exists() {
	return (isFree() || (e.exists() && !Double.isNaN(((Graph) e).value(position))));
    }

    public void setPosition(Coordinates position) {
	this.position = position.getWidth();
    }

    public void setUser(Coordinates user) {
	if (isFree()) {
	    this.user = user;
	} else {
	    this.user = new Coordinates(position, ((Graph) e).value(position));
	}
    }
}
