/*
 * A mutable holder of two integer counts, blue and red, each with a plain getter and setter.
 */
package tw.com.obdalio.baccarat.streaming.view.entity;

public class OtherroadResEntity {

    private int mBlue;
    private int mRed;

    public int getBlue() {
        return mBlue;
    }

    public void setBlue(int blue) {
        mBlue = blue;
    }

    public int getRed() {
        return mRed;
    }

    public void setRed(int red) {
        mRed = red;
    }

}
