/*
 * Routes FileDownloader message snapshots to one registered listener. Snapshots marked
 * IFlowDirectly go straight to the listener on the caller's thread. All others go through a
 * MessageDispatcher of five workers, which setListener rebuilds for each new listener and drops
 * when the listener is cleared.
 */
package download;

import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.message.IFlowDirectly;

public class DownloadManager {

    /**
     * Both fields are volatile so that a listener set on one thread is seen by threads calling
     * dispatch.
     */
    public volatile MessageDispatcher dispatcher;

    public volatile MessageListener listener;

    // ----------------------- 单例实现 ----------------------
    public static final class Holder {
        /**
         * The nested holder class creates the instance on the first getInstance call, and class
         * initialization makes that creation happen once.
         */
        public static final DownloadManager INSTANCE = new DownloadManager();

        public static DownloadManager getInstance() {
            return INSTANCE;
        }
    }

    public static DownloadManager getInstance() {
        return Holder.getInstance();
    }
    // ----------------------- 单例实现 ----------------------

    public void dispatch(MessageSnapshot snapshot) {
        // An IFlowDirectly snapshot skips the worker pool and reaches the listener on the calling
        // thread. Other snapshots are dropped while no dispatcher exists.
        if (snapshot instanceof IFlowDirectly) {
            if (listener != null)
                listener.onMessage(snapshot);
        } else if (dispatcher != null) {
            dispatcher.dispatch(snapshot);
        }
    }

    public void setListener(MessageListener listener) {
        this.listener = listener;
        if (listener == null) {
            this.dispatcher = null;
        } else {
            // A new listener always gets a fresh dispatcher, so pending task ids from the previous
            // dispatcher are not carried over.
            this.dispatcher = new MessageDispatcher(5, listener);
        }
    }

    public interface MessageListener {
        void onMessage(MessageSnapshot transfer);
    }
}
