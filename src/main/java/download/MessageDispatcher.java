/*
 * Delivers snapshots to a listener through a fixed set of workers, each backed by a one-thread
 * pool. Messages for one task id therefore run in order on one thread, while different tasks can
 * run in parallel. dispatch picks a worker under a lock on the workers list, records the task id
 * as pending and posts the message. The worker removes the id again, under the same lock, after
 * the listener returns, and while an id is pending, later messages with it go to that same worker.
 */
package download;

import com.liulishuo.filedownloader.message.MessageSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import com.liulishuo.filedownloader.util.FileDownloadExecutors;

public class MessageDispatcher {
    public final DownloadManager.MessageListener listener;

    public final List<Worker> workers;

    public MessageDispatcher(int workerCount, DownloadManager.MessageListener listener) {
        this.listener = listener;
        this.workers = new ArrayList<>();
        for (int i = 0; i < workerCount; i++) {
            workers.add(new Worker(i));
        }
    }

    /**
     * A worker already holding this id is reused. Otherwise the first idle worker is chosen, or
     * else the one with the fewest pending ids, the earliest winning ties. For example, pending
     * sizes [2, 1, 3] with no match pick the worker at index 1.
     */
    public void dispatch(MessageSnapshot snapshot) {
        Worker targetWorker = null;
        try {
            synchronized (workers) {
                final int topTaskId = snapshot.getId();

                // dispatch the worker with same task id
                for (Worker worker : workers) {
                    if (worker.pendingIds.contains(topTaskId)) {
                        targetWorker = worker;
                        break;
                    }
                }

                // find least # worker to add
                if (targetWorker == null) {
                    int size = 0;
                    for (Worker worker : workers) {
                        if (worker.pendingIds.size() <= 0) {
                            targetWorker = worker;
                            break;
                        }
                        if (size == 0) {
                            size = worker.pendingIds.size();
                            targetWorker = worker;
                        }

                        if (worker.pendingIds.size() < size) {
                            size = worker.pendingIds.size();
                            targetWorker = worker;
                        }
                    }
                }

                // The id is added once per message, so a task with three queued messages holds
                // three entries and stays bound to its worker until all three are delivered.
                targetWorker.addPendingId(topTaskId);
            }
        } finally {
            // Posting happens after the lock is released, so the listener runs on the worker's
            // thread without holding the workers list.
            targetWorker.postToListener(snapshot);
        }
    }

    public class Worker {
        public final Executor executor;
        public final List<Integer> pendingIds;

        public Worker(int index) {
            // A pool of one thread runs this worker's messages in the order they were submitted.
            this.executor = FileDownloadExecutors.newDefaultThreadPool(1, "Flow-" + index);
            this.pendingIds = new ArrayList<>();
        }

        public void addPendingId(int id) {
            this.pendingIds.add(id);
        }

        public void postToListener(final MessageSnapshot snapshot) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    listener.onMessage(snapshot);
                    synchronized (workers) {
                        // Removing by Integer value rather than by index drops a single occurrence
                        // of the task id.
                        pendingIds.remove(Integer.valueOf(snapshot.getId()));
                    }
                }
            });
        }
    }
}
