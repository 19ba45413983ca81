package tw.com.obdalio.baccarat.streaming.view;

import android.graphics.Color;

/**
 * The view parameters.
 * 
 */
public class Options {

  /** The normal type. */
  public static final int TYPE_NORMAL = 0;
  
  /** The cutting type. */
  public static final int TYPE_CUTTING = 1;

  /** The type value. */
  private int mType;
  
  /** The width value. */
  private float mWidth;
  
  /** The height value. */
  private float mHeiht;
  
  /** The columns value. */
  private int mCols;
  
  /** The rows value. */
  private int mRows;
  
  /** The margin value. */
  private float mMargin;
  
  /** The margin top value. */
  private float mMarginTop;
  
  /** The margin bottom value. */
  private float mMarginBottom;
  
  /** The margin left value. */
  private float mMarginLeft;
  
  /** The magin right value. */
  private float mMarginRight;
  
  /** The background value. */
  private int mBackground;
  
  /**
   * The cons.
   * 
   * @param width
   * @param height
   */
  public Options(float width, float height) {
    // Width and height have no setters, so they are fixed at construction.
    mWidth = width;
    mHeiht = height;
    // The defaults are one column, one row, all margins 0, background Color.WHITE and TYPE_NORMAL.
    mCols = 1;
    setRows(1);
    setMargin(0);
    setMarginTop(0);
    setMarginBottom(0);
    setMarginLeft(0);
    setMarginRight(0);
    // The default background is the color value Color.WHITE, stored as an int like any other
    // background value.
    setBackground(Color.WHITE);
    setType(TYPE_NORMAL);
  }

  /**
   * @return the width
   */
  public float getWidth() {
    return mWidth;
  }

  /**
   * @return the height
   */
  public float getHeight() {
    return mHeiht;
  }

  /**
   * @return the cols
   */
  public int getCols() {
    return mCols;
  }

  /**
   * @param cols
   *          the cols to set
   */
  public void setCols(int cols) {
    mCols = cols;
  }

  /**
   * @return the rows
   */
  public int getRows() {
    return mRows;
  }

  /**
   * @param rows
   *          the rows to set
   */
  public void setRows(int rows) {
    mRows = rows;
  }

  /**
   * @return margin
   */
  public float getMargin() {
    return mMargin;
  }

  /**
   * @param margin
   *          the margin to set
   */
  public void setMargin(float margin) {
    mMargin = margin;
  }

  /**
   * @return the mMarginTop
   */
  public float getMarginTop() {
    return mMarginTop;
  }

  /**
   * @param marginTop
   *          the mMarginTop to set
   */
  public void setMarginTop(float marginTop) {
    this.mMarginTop = marginTop;
  }

  /**
   * @return the mMarginBottom
   */
  public float getMarginBottom() {
    return mMarginBottom;
  }

  /**
   * @param marginBottom the mMarginBottom to set
   */
  public void setMarginBottom(float marginBottom) {
    this.mMarginBottom = marginBottom;
  }

  /**
   * @return the mMarginLeft
   */
  public float getMarginLeft() {
    return mMarginLeft;
  }

  /**
   * @param marginLeft the mMarginLeft to set
   */
  public void setMarginLeft(int marginLeft) {
    this.mMarginLeft = marginLeft;
  }

  /**
   * @return the mMarginRight
   */
  public float getMarginRight() {
    return mMarginRight;
  }

  /**
   * @param marginRight the mMarginRight to set
   */
  public void setMarginRight(float marginRight) {
    this.mMarginRight = marginRight;
  }
  
  /**
   * @return the mBackground
   */
  public int getBackground() {
    return mBackground;
  }

  /**
   * @param resid the mBackground to set
   */
  public void setBackground(int resid) {
    this.mBackground = resid;
  }

  /**
   * @return the mType
   */
  public int getType() {
    return mType;
  }

  /**
   * @param type the mType to set
   */
  public void setType(int type) {
    // The type is stored as given, with no check against TYPE_NORMAL or TYPE_CUTTING.
    this.mType = type;
  }
}
