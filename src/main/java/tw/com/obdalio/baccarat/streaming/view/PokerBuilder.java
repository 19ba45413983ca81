package tw.com.obdalio.baccarat.streaming.view;

import android.content.Context;
import android.graphics.Bitmap;

import tw.com.obdalio.util.PokerCutter;

/**
 * The util of poker builder. Cuts the poker bitmap on a new thread and returns the result by the listener. The usage
 * is just to call the start method and fetch the poker bitmap by the listener. Only the builder with the latest key
 * delivers its result.
 * 
 */
public class PokerBuilder {

  /** The name of this factory. */
  private final String NAME = PokerBuilder.class.getSimpleName();

  /** The latest key. */
  private volatile int mId;

  /** The synchronize object. */
  private Object mLock;

  /** The context. */
  private Context mContext;

  /**
   * Get the ID. A builder whose key no longer equals this ID skips its work; calling
   * {@link #start(int, int, int, int, OnBuildListener, SqueezePattern)} with a new key replaces it.
   * 
   * @return The latest key.
   */
  public int getId() {
    return mId;
  }

  /**
   * The constructor with context.
   * 
   * @param context Context.
   */
  public PokerBuilder(Context context) {
    mContext = context;
    // -1 is the latest key until the first start call.
    mId = -1;
    mLock = new Object();
  }

  /**
   * Start to build the poker without a squeeze pattern.
   * 
   * @param role The role passed back to the listener.
   * @param key The unique ID for the build. It becomes the latest key.
   * @param cardId The card number used to cut the poker bitmap.
   * @param card The card value passed back to the listener.
   * @param listener The listener to receive the poker bitmap.
   */
  public void start(int role, int key, int cardId, int card, OnBuildListener listener) {
    // The listener receives a null pattern for builds started this way.
    start(role, key, cardId, card, listener, null);
  }

  /**
   * Start to build the poker on a new thread.
   * 
   * @param role The role passed back to the listener.
   * @param key The unique ID for the build. It becomes the latest key.
   * @param cardId The card number used to cut the poker bitmap.
   * @param card The card value passed back to the listener.
   * @param listener The listener to receive the poker bitmap.
   * @param pattern The squeeze pattern.
   */
  public void start(int role, int key, int cardId, int card, OnBuildListener listener, SqueezePattern pattern) {
    // The latest key is recorded before the thread starts, so any older builder still waiting for
    // the lock skips its work.
    mId = key;
    Builder builder = new Builder(role, key, cardId, card, listener, pattern);
    builder.start();
  }

  /**
   * The real creator of the factory. The class implements Runnable for a new thread.
   * 
   */
  private class Builder implements Runnable {

    /** The role passed back to the listener. */
    private int mRole;
    
    /** The unique ID for the build. */
    private int mKey;
    
    /** The card value passed back to the listener. */
    private int mCard;
    
    /** The card number used to cut the poker bitmap. */
    private int mCardNumber;
    
    /** The listener to receive the poker bitmap. */
    private OnBuildListener mListener;

    /** The target pattern. */
    private SqueezePattern mPattern;

    /**
     * The creator to get the all of parameters to do the builder works.
     * 
     * @param role The role passed back to the listener.
     * @param key The unique ID for the build.
     * @param cardId The card number used to cut the poker bitmap.
     * @param card The card value passed back to the listener.
     * @param listener The listener to receive the poker bitmap.
     * @param pattern The squeeze pattern.
     */
    public Builder(int role, int key, int cardId, int card, OnBuildListener listener, SqueezePattern pattern) {
      mRole = role;
      mKey = key;
      mCardNumber = cardId;
      mCard = card;
      mListener = listener;

      mPattern = pattern;
    }

    /** Start the thread. */
    private void start() {
      Thread thread = new Thread(this, NAME);
      thread.start();
    }

    @Override
    public void run() {
      // Builders run one at a time. Each compares its key with the latest when it gets the lock,
      // so one superseded while waiting delivers nothing. One that already passed the check still
      // delivers.
      synchronized (mLock) {
        if (mKey == mId) {
          Bitmap pokerBitmap;
          pokerBitmap = PokerCutter.getInstance().cutPoker(mContext, mCardNumber);
          // onFinish is called on this builder thread while the lock is held, not on the thread
          // that called start.
          mListener.onFinish(mRole, mKey, mCard, pokerBitmap, mPattern);
        }
      }
    }
  }

  /**
   * Listener to listen the results of building poker.
   * 
   */
  public interface OnBuildListener {
    
    /**
     * Call this method if the poker builder is finished.
     * 
     * @param role The role given to start.
     * @param key The unique ID for the build.
     * @param card The card value.
     * @param bitmapArray The poker bitmap value from poker cutter. 
     * @param pattern The squeeze pattern.
     */
    void onFinish(int role, int key, int card, Bitmap bitmapArray, SqueezePattern pattern);
  }
}
