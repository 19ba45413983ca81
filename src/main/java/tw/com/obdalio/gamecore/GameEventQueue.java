/*
 * Bounded blocking queue that hands game events from producers to a single background thread,
 * which passes each one to the registered listener. push blocks while the queue is full and pull
 * waits while it is empty, both on this object's monitor. register starts the delivery thread, and
 * unregister stops it by clearing its running flag and interrupting it.
 */
package tw.com.obdalio.gamecore;

import java.util.LinkedList;
import java.util.Queue;

public class GameEventQueue {

    public static final int DEFAULT_CAPACITY = 100;
    private int capacity;
    private Queue<GameEvent> eventQueue;
    private volatile GameEventQueueListener queueListener;
    private PullHandler pullHandler;

    public GameEventQueue() {
        this(DEFAULT_CAPACITY);
    }

    /**
     * Capacity has to be positive, or push waits forever.
     */
    public GameEventQueue(int capacity) {
        this.capacity = capacity;
        this.eventQueue = new LinkedList<>();
        this.pullHandler = new PullHandler();
    }

    public synchronized void push(GameEvent event) {
        while (eventQueue.size() >= capacity) {
            try {
                // Interrupts are logged and waiting resumes, so push returns only once space
                // appears.
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        eventQueue.add(event);
        notifyAll();
    }

    private synchronized GameEvent pull() {
        if (eventQueue.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // When woken by an interrupt with nothing queued, poll returns null, which run skips.
        GameEvent event = eventQueue.poll();
        notifyAll();
        return event;
    }

    public boolean isRegister() {
        return queueListener != null;
    }

    public void register(GameEventQueueListener l) {
        // Calling register again swaps the listener but keeps the existing thread.
        this.queueListener = l;
        pullHandler.start();
    }

    public void unregister() {
        pullHandler.stop();
        this.queueListener = null;
    }

    private class PullHandler implements Runnable {

        private volatile Thread handler = null;
        private volatile boolean isRunning = false;

        public PullHandler() {}

        public void start() {
            if (handler == null) {
                isRunning = true;
                handler = new Thread(this, GameEventQueue.class.getSimpleName());
                handler.start();
            }
        }

        public void stop() {
            if (handler != null) {
                isRunning = false;
                handler.interrupt();
                handler = null;
            }
        }

        @Override
        public void run() {
            GameEvent event;
            // Comparing with the current handler lets a stopped thread exit even if a new one has
            // been started since.
            while (isRunning && handler == Thread.currentThread()) {
                event = pull();
                // Read once into a local so unregister cannot clear it between the null check and
                // the call.
                GameEventQueueListener listener = queueListener;
                if (event != null && listener != null) {
                    listener.onPull(event);
                }
            }
        }
    }

    public static interface GameEventQueueListener {

        public void onPull(GameEvent event);
    }
}
