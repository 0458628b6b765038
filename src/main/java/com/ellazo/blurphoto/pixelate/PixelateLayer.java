/*
 * Holds the settings of one pixelation layer. They are filled through a builder and read directly
 * by code in the same package, since the fields are package-private.
 */
package com.ellazo.blurphoto.pixelate;

/**
 * One layer of shapes for {@link Pixelate}: the shape, the grid step (resolution), the shape size
 * (null means the grid step), the grid offset, the alpha factor and whether each cell takes the
 * most frequent colour around its sample point.
 */
public class PixelateLayer {

    public enum Shape { Diamond, Circle, Square }

    final Shape shape;
    float resolution;
    /**
     * Boxed so that a layer can be left without a size; setSize autoboxes its float.
     */
    Float size;
    float offsetX;
    float offsetY;
    float alpha = 1f;
    boolean enableDominantColor;

    private PixelateLayer(Shape shape) {
        this.shape = shape;
    }

    public static class Builder {
        private final PixelateLayer layer;

        public Builder(Shape shape) {
            layer = new PixelateLayer(shape);
        }

        public Builder setResolution(float resolution) {
            layer.resolution = resolution;
            return this;
        }

        public Builder setSize(float size) {
            layer.size = size;
            return this;
        }

        /**
         * Shifts the grid by the same amount on both axes.
         */
        public Builder setOffset(float offset) {
            // Example: with resolution 20 and offset 10, the cell centres move from 10, 30 to 0,
            // 20, 40.
            layer.offsetX = offset;
            layer.offsetY = offset;
            return this;
        }

        public Builder setAlpha(float alpha) {
            layer.alpha = alpha;
            return this;
        }

        /**
         * Returns the same instance on each call, so a setter used after build still changes the
         * layer already built.
         */
        public PixelateLayer build() {
            return layer;
        }
    }
}
