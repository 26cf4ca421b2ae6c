package ralnolia;

public class GraphSlider extends Slider {
    public GraphSlider() { super(); }
}
