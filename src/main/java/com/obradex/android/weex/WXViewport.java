/*
 * Mutable holder for the layout size of the Weex page: a virtual width and height, an actual width
 * and height, and four paddings. All of them are ints that stay zero until set.
 */
package com.obradex.android.weex;

/**
 * Size of the page the Weex bundle is laid out for, passed to it in the render options.
 */
public class WXViewport {

    /**
     * The virtual sizes are kept apart from width and height, and this class does not convert
     * between them.
     */
    private int virtualWidth;

    private int virtualHeight;

    private int width;

    private int height;

    /**
     * The four paddings are independent of width and height, and nothing here subtracts them or
     * checks their sign.
     */
    private int paddingLeft;

    private int paddingTop;

    private int paddingRight;

    private int paddingBottom;

    public int getVirtualWidth() {
        return virtualWidth;
    }

    public void setVirtualWidth(int virtualWidth) {
        this.virtualWidth = virtualWidth;
    }

    public int getVirtualHeight() {
        return virtualHeight;
    }

    public void setVirtualHeight(int virtualHeight) {
        this.virtualHeight = virtualHeight;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }
}
