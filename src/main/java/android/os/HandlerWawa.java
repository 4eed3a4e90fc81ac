/*
 * Wraps an Android Handler so that runnables posted through it can be cancelled together and
 * skipped once the wrapper is cleared. Each posted runnable is wrapped in a forwarding runnable
 * kept in a list; the wrapper runs the original only while the alive flag is set, then unregisters
 * itself. clear() drops the flag and pulls every pending wrapper off the handler. Messages go
 * straight to the inner Handler, which hands them to this class's overridable handleMessage.
 */
package android.os;

import com.galvavio.game.util.LogWawa;

import java.util.ArrayList;
import java.util.List;

public class HandlerWawa {
    public Handler mHandler;

    public HandlerWawa() {
        // The anonymous Handler binds to the calling thread's looper and forwards every message to
        // this object's handleMessage, so subclasses override that method instead.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                HandlerWawa.this.handleMessage(msg);
            }
        };
    }

    public HandlerWawa(Looper looper) {
        mHandler = new Handler(looper) {
            public void handleMessage(Message msg) {
                HandlerWawa.this.handleMessage(msg);
            }
        };
    }

    private List<Runnable> listRbl = new ArrayList<Runnable>();

    private void register(Runnable r) {
        listRbl.add(r);
    }

    private void remove(Runnable r) {
        mHandler.removeCallbacks(r);
        listRbl.remove(r);
    }

    private void removeAll() {
        for (Runnable r : listRbl) {
            mHandler.removeCallbacks(r);
        }
        listRbl.clear();
    }


    public final Message obtainMessage() {

        return mHandler.obtainMessage();
    }

    /**
     * The wrapper is registered before it is posted, so clear() can cancel it while it is still
     * queued.
     */
    private Runnable getTransferRunnble(final Runnable r) {
        Runnable rr = new Runnable() {
            public void run() {
                if (boolAlive) {
                    r.run();
                }
                // The wrapper unregisters itself even when the alive flag is false, so the list
                // only holds runnables that are still pending.
                remove(this);
            }
        };

        register(rr);


        return rr;
    }

    public void post(final Runnable r) {

        // After clear() no new wrapper is created or posted, so the runnable is silently dropped.
        if (boolAlive)
            mHandler.post(getTransferRunnble(r));
    }


    public void postDelayed(final Runnable r, long delayMillis) {
        if (boolAlive)
            mHandler.postDelayed(getTransferRunnble(r), delayMillis);
    }


    public final boolean sendMessage(Message msg) {

        return mHandler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return mHandler.sendEmptyMessage(what);
    }

    public void handleMessage(Message msg) {
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return mHandler.sendMessageDelayed(msg, delayMillis);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    private boolean boolAlive = true;

    /**
     * Only wrappers registered by post and postDelayed are removed here; messages queued through
     * the send methods are left on the handler.
     */
    public void clear() {
        boolAlive = false;
        LogWawa.w(this + " isAlive:" + boolAlive);

        removeAll();
    }
}
