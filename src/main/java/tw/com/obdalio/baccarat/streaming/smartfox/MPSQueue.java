package tw.com.obdalio.baccarat.streaming.smartfox;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import tw.com.obdalio.baccarat.streaming.smartfox.event.SmartFoxEvent;
import tw.com.obdalio.baccarat.streaming.util.SendLogUtil;

/**
 * Hands events from pushers to one pull thread that calls the listener. At most MAXIMUM_LIMIT (10)
 * events wait before pushers block.
 */
public class MPSQueue implements Runnable {

	private static final int												MAXIMUM_LIMIT	= 10;
	private static final String												TAG				= MPSQueue.class.getSimpleName();

	private IMPSQueueListener												mListener		= null;
	private Queue<SmartFoxEvent>											mEventQueue		= null;
	private Thread															mPullEventTask	= null;

	private boolean															isPullEvent		= true;

	/** Constructor */
	public MPSQueue() {

		if (mEventQueue == null) {

			mEventQueue = new ConcurrentLinkedQueue<SmartFoxEvent>();
		}

		if (mPullEventTask == null) {

			mPullEventTask = new Thread(this);
		}
	}

	/** Set the listener that receives pulled events */
	public void setListener(IMPSQueueListener listener) {
		this.mListener = listener;
	}

	/** Start the event pull thread */
	public void startPullEventTask() {

		// A Thread starts only once. After stopPullEventTask nulls it, this does nothing.
		if ((mPullEventTask != null) && (!mPullEventTask.isAlive())) {
			mPullEventTask.start();
		}
	}

	public void stopPullEventTask() {

		isPullEvent = false;

		synchronized (this) {
			notifyAll();
		}

		if ((mPullEventTask != null) && (!mPullEventTask.isInterrupted())) {

			mPullEventTask.interrupt();

			mPullEventTask = null;
		}
	}

	public synchronized void pushEventToQueue(final SmartFoxEvent event) {

		// A push onto 10 queued events waits for the pull thread's notifyAll. After an interrupt,
		// or once the pull thread is stopped, the event is added anyway.
		while (isPullEvent && (mEventQueue.size() >= MAXIMUM_LIMIT)) {

			try {
				/** Queue is full, wait the pull thread to deal with */
				wait();
			}
			catch (InterruptedException e) {

				SendLogUtil.sendLog(TAG, -1, "pushEventToQueue function can not normal operation", true);
				break;
			}
		}

		mEventQueue.add(event);

		notifyAll();
	}

	private synchronized SmartFoxEvent pullEventFromQueue() {

		SmartFoxEvent event = null;

		if (mEventQueue.isEmpty()) {
			try {
				/** Queue is empty, wait for an event to be pushed */
				wait();
			}
			catch (InterruptedException e) {

				SendLogUtil.sendLog(TAG, -1, "pullEventFromQueue function can not normal operation", true);
			}
		}

		// Wakes any pusher blocked on a full queue before the head is taken.
		notifyAll();

		event = mEventQueue.poll();

		return event;
	}

	/** Implement Runnable interface */
	@Override
	public void run() {

		/** Pull the event of top in queue */
		while (isPullEvent) {

			SmartFoxEvent event = pullEventFromQueue();

			// poll gives null when the wait ended through stopPullEventTask's interrupt with
			// nothing queued.
			if (event != null) {

				/** Dispatch the event to the listener */
				mListener.pullEvent(event);
			}
		}
	}

	/** Listener */
	public interface IMPSQueueListener {

		public void pullEvent(SmartFoxEvent event);
	}
}
