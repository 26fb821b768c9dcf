/*
 * Runs a collect-and-upload loop over a pluggable DataSource2 on a message-handler thread, so at
 * most one CollectTask is in flight at a time. tryCollect checks a chain of gates (pause,
 * disabled, Wi-Fi, config level, quota, pending count, interval), takes a batch and hands it to a
 * CollectTask on LocationExecutor. The task runs DataSource2.collect off the handler thread and
 * passes the outcome back through dispatchResult. handleMessage then settles the batch with the
 * source and schedules the next round. start must come before the other calls; a read-write lock
 * keeps callers from using the handler while stop clears it.
 */
package com.amap.location.upload;

import com.amap.location.support.util.LocationExecutor;

import app.os.thread.MessageCallback;
import app.os.thread.MessageHandler;
import app.os.thread.MessageQueue;

import location.log.Log2;
import log.bridge.LogRouter;
import service.ServiceLocator;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class UploadController {
    private static final String TAG = "UploadController";
    /**
     * Message codes handled by handleMessage; 105 is used as a literal for the source-ready
     * message.
     */
    private static final int MESSAGE_COLLECT = 101;
    private static final int MESSAGE_UPLOAD_SUCCESS = 103;
    private static final int MESSAGE_UPLOAD_FAIL = 104;
    private static final int MESSAGE_INNER_CLEAR_DATASOURCE = 106;
    private static final int MESSAGE_UPLOAD_LIMIT = 107;
    private static final int MESSAGE_INNER_WAIT_RESULT = 102;

    private DataSource2 mDataSource;
    private MessageHandler mInnerHandler;
    private CollectTask mCollectTask;
    /**
     * Lifecycle: 0 before start, 1 running, 2 stopped; start only acts from 0, so a stopped
     * controller cannot be restarted.
     */
    private int mState = 0;
    /**
     * Read lock around each use of mInnerHandler, write lock in start and stop, which replace or
     * null it.
     */
    private ReentrantReadWriteLock mRWLock = new ReentrantReadWriteLock();
    private long mLastCollectTime;
    /**
     * Each of these two flags makes its LogRouter.flush code fire at most once per controller.
     */
    private boolean mReportMaxStrategy;
    private boolean mReportMaxCount;
    /**
     * Counts failed and timed-out uploads; once it reaches a positive maxUploads, scheduleCollect
     * stops queuing rounds until a collect message with arg1 == 1 resets it.
     */
    private int mCurrentCount;
    /**
     * Set by pause; tryCollect returns early while it is true without rescheduling, so only resume
     * restarts the loop.
     */
    private boolean mPause;

    /**
     * Called on the executor thread by CollectTask; maps result.type 1, 0 and -1 to the success,
     * fail and limit codes, with the task as token so stale results can be told apart.
     */
    private void dispatchResult(CollectTask task, UploadResult result) {
        try {
            mRWLock.readLock().lock();
            if (mInnerHandler == null) {
                return;
            }
            if (result != null) {
                if (result.type == 1) {
                    mInnerHandler.hasMessagesWithToken(MESSAGE_UPLOAD_SUCCESS, task);
                } else if (result.type == 0) {
                    mInnerHandler.hasMessagesWithToken(MESSAGE_UPLOAD_FAIL, task);
                } else if (result.type == -1) {
                    // the delay is capped at one hour
                    mInnerHandler.hasMessagesWithArg(MESSAGE_UPLOAD_LIMIT, result.type,
                            result.delayMs > 3600000 ? 3600000 : (int) result.delayMs, task);
                }
            }
        } finally {
            mRWLock.readLock().unlock();
        }
    }

    /**
     * Runs on the handler's thread, so mCollectTask and mCurrentCount are only changed there;
     * returns true for every code.
     */
    private boolean handleMessage(int msg, int arg1, int arg2, Object obj) {
        switch (msg) {
            case MESSAGE_COLLECT:
                // arg1 is 1 only when sent by scheduleCollectDelayed, for example from resume or
                // an upload limit.
                if (arg1 == 1) {
                    mCurrentCount = 0;
                }
                tryCollect();
                break;
            case MESSAGE_UPLOAD_SUCCESS:
                Log2.info(TAG, "collection upload success");
                CollectTask task = (CollectTask) obj;
                // A result whose task is no longer current, such as one that already timed out, is
                // ignored.
                if (obj != mCollectTask) {
                    break;
                }
                mCollectTask = null;
                try {
                    mRWLock.readLock().lock();
                    if (mInnerHandler != null) {
                        mInnerHandler.removeMessagesByWhat(MESSAGE_INNER_WAIT_RESULT);
                    }
                } finally {
                    mRWLock.readLock().unlock();
                }
                // Each outcome removes the pending timeout, then reports the batch's data back to
                // the source before the numeric result.
                mDataSource.onResultData(task.requiredLevel, task.data);
                mDataSource.release(task.data);
                mDataSource.onResult(1);
                tryCollect();
                break;
            case MESSAGE_UPLOAD_LIMIT:
                Log2.info(TAG, "collection upload limit：" + arg1 + "," + arg2);
                if (obj != mCollectTask) {
                    break;
                }
                mCollectTask = null;
                try {
                    mRWLock.readLock().lock();
                    if (mInnerHandler != null) {
                        mInnerHandler.removeMessagesByWhat(MESSAGE_INNER_WAIT_RESULT);
                    }
                } finally {
                    mRWLock.readLock().unlock();
                }
                // Adds one second to the limit delay; a capped arg2 of 3600000 gives a retry after
                // 3601000 ms.
                int delayMs = arg2 + 1000;
                if (arg1 == -1) {
                    scheduleCollectDelayed(delayMs);
                }
                break;
            case MESSAGE_UPLOAD_FAIL:
                Log2.info(TAG, "collection upload fail");
                CollectTask failTask = mCollectTask;
                if (obj != failTask) {
                    break;
                }
                // Unlike success, the data is reported but not released, and the next round waits
                // for scheduleCollect's delay rather than trying at once.
                mDataSource.onResultData(failTask.requiredLevel, failTask.data);
                mCollectTask = null;
                try {
                    mRWLock.readLock().lock();
                    if (mInnerHandler != null) {
                        mInnerHandler.removeMessagesByWhat(MESSAGE_INNER_WAIT_RESULT);
                    }
                } finally {
                    mRWLock.readLock().unlock();
                }
                mCurrentCount++;
                mDataSource.onResult(0);
                scheduleCollect();
                break;
            case MESSAGE_INNER_WAIT_RESULT:
                // the running task gave no result in time
                mDataSource.onResultData(mCollectTask.requiredLevel, mCollectTask.data);
                // Cancelling makes a late run of the task drop its result instead of dispatching
                // it.
                mCollectTask.cancel();
                mCollectTask = null;
                mCurrentCount++;
                mDataSource.onResult(-1);
                scheduleCollect();
                break;
            case MESSAGE_INNER_CLEAR_DATASOURCE:
                clearTask();
                break;
            case 105:
                mDataSource.onReady();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Cancels any running task and drops the source, leaving tryCollect without a source to read.
     */
    private void clearTask() {
        if (mCollectTask != null) {
            mCollectTask.cancel();
        }
        mDataSource = null;
        mCollectTask = null;
    }

    /**
     * Queues the next collect after intervalMs + retryDelay unless one is already pending; for
     * example, with maxUploads 5 and mCurrentCount 5 nothing is queued.
     */
    private void scheduleCollect() {
        try {
            mRWLock.readLock().lock();
            if (mInnerHandler == null) {
                return;
            }
            if (mDataSource.maxUploads() > 0 && mCurrentCount >= mDataSource.maxUploads()) {
                return;
            }
            if (!mInnerHandler.hasEmptyMessage(MESSAGE_COLLECT)) {
                mInnerHandler.sendMessageDelayed(MESSAGE_COLLECT, 0, 0, null,
                        mDataSource.intervalMs() + mDataSource.retryDelay());
            }
            if (!mReportMaxCount && mDataSource.maxUploads() > 0
                    && mCurrentCount >= mDataSource.maxUploads()) {
                mReportMaxCount = true;
                LogRouter.flush(100804);
            }
        } finally {
            mRWLock.readLock().unlock();
        }
    }

    /**
     * Each early exit reschedules except pause and an active task, whose result triggers the next
     * step itself.
     */
    private void tryCollect() {
        if (mCollectTask != null) {
            return;
        }
        if (mPause) {
            return;
        }
        if (mDataSource.isDisabled()) {
            scheduleCollect();
            return;
        }
        if (mDataSource.requireWifi() && !ServiceLocator.getEnvironment().getNetworkState().isWifiConnected()) {
            scheduleCollect();
            return;
        }
        // A config level of 0 means no upload; the level is read again after taking the batch.
        int requiredLevel = ServiceLocator.getEnvironment().getConfig().getLevel();
        if (requiredLevel == 0) {
            scheduleCollect();
            return;
        }
        if (!mDataSource.hasEnough(requiredLevel)) {
            scheduleCollect();
            return;
        }
        // A non-positive allowance counts as the upload strategy maximum and is logged once.
        long restUploads = mDataSource.delayFor(requiredLevel);
        if (restUploads <= 0) {
            scheduleCollect();
            if (!mReportMaxStrategy) {
                mReportMaxStrategy = true;
                LogRouter.flush(100803);
            }
            return;
        }
        long pending = mDataSource.pendingCount();
        if (pending <= 0) {
            scheduleCollect();
            return;
        }
        // Batch size is the smaller of the level's maximum and the allowance; with 50 and 20, size
        // is 20, and 10 pending items wait until intervalMs has passed since the last collect.
        long size = Math.min(mDataSource.maxBatchFor(requiredLevel), restUploads);
        if (pending < size && ServiceLocator.getClock()
                .now() - mLastCollectTime < mDataSource.intervalMs()) {
            scheduleCollect();
            return;
        }
        Object data = mDataSource.takeBatch(size);
        if (data == null) {
            scheduleCollect();
            return;
        }
        // Time is stamped before the level recheck, so a rolled-back batch still restarts the
        // interval.
        mLastCollectTime = ServiceLocator.getClock().now();
        // If the level changed while taking the batch, the batch is given back with rollback and
        // the round is retried later.
        if (requiredLevel != ServiceLocator.getEnvironment().getConfig().getLevel()) {
            mDataSource.rollback();
            scheduleCollect();
            return;
        }
        try {
            mRWLock.readLock().lock();
            if (mInnerHandler == null) {
                // A stop between these steps returns here with the batch taken and no task
                // started.
                return;
            }
            Log2.info(TAG, "begin collect:" + size);
            mCollectTask = new CollectTask(this, mDataSource, data, requiredLevel);
            LocationExecutor.execute(mCollectTask);
            // Queues the timeout message, using the source's currentId value as the delay.
            mInnerHandler.sendEmptyMessageDelayed(MESSAGE_INNER_WAIT_RESULT, mDataSource.currentId());
        } catch (Throwable e) {
            Log2.error(TAG, e);
        } finally {
            mRWLock.readLock().unlock();
        }
    }

    /**
     * Replaces any pending collect with one that resets the failure count when it runs.
     */
    void scheduleCollectDelayed(long delayMs) {
        try {
            mRWLock.readLock().lock();
            if (mInnerHandler != null) {
                mInnerHandler.removeMessagesByWhat(MESSAGE_COLLECT);
                mInnerHandler.sendMessageDelayed(MESSAGE_COLLECT, 1, 0, null, delayMs);
            }
        } finally {
            mRWLock.readLock().unlock();
        }
    }

    void stop() {
        try {
            mRWLock.writeLock().lock();
            // Only a running controller is stopped; all pending messages are dropped first.
            if (mState == 1) {
                mState = 2;
                mInnerHandler.removeCallbacksAndMessages(null);
                // the task is cleared on the handler's own thread
                if (ServiceLocator.getThreadManager().currentToken() == mInnerHandler.getLooper().getToken()) {
                    clearTask();
                } else {
                    mInnerHandler.removeMessages(MESSAGE_INNER_CLEAR_DATASOURCE);
                }
                // Nulling the handler under the write lock makes every later read-locked path
                // return early.
                mInnerHandler = null;
            }
        } finally {
            mRWLock.writeLock().unlock();
        }
    }

    public void start(DataSource2 dataSource, MessageQueue queue) {
        if (dataSource == null || queue == null) {
            throw new RuntimeException("params not be null!");
        }
        try {
            mRWLock.writeLock().lock();
            if (mState == 0) {
                mDataSource = dataSource;
                // Messages are handled on the queue's thread; any exception from handling
                // reschedules a round so the loop keeps going.
                mInnerHandler = ServiceLocator.getThreadManager().createHandler(queue, new MessageCallback() {
                    @Override
                    public void handleMessage(int msg, int arg1, int arg2, Object obj) {
                        try {
                            UploadController.this.handleMessage(msg, arg1, arg2, obj);
                        } catch (Exception e) {
                            scheduleCollect();
                        }
                    }
                });
                // When called on the queue's own thread, the source is told it is ready at once.
                if (ServiceLocator.getThreadManager().currentToken() == queue.getToken()) {
                    mDataSource.onReady();
                } else {
                    mInnerHandler.removeMessages(105);
                }
                mState = 1;
            }
        } finally {
            mRWLock.writeLock().unlock();
        }
    }

    /**
     * Clears the pause and forces a collect after 20 ms with the failure count reset.
     */
    public void resume() {
        mPause = false;
        scheduleCollectDelayed(20);
    }

    /**
     * Drops pending collect messages; a task already running still delivers its result.
     */
    public void pause() {
        mPause = true;
        try {
            mRWLock.readLock().lock();
            if (mInnerHandler != null) {
                mInnerHandler.removeMessagesByWhat(MESSAGE_COLLECT);
            }
        } finally {
            mRWLock.readLock().unlock();
        }
    }

    /**
     * Callbacks the controller uses for gating, batching, uploading and reporting; collect runs on
     * the executor thread and the others run on the handler thread.
     */
    public interface DataSource2 {
        boolean isDisabled();

        boolean requireWifi();

        boolean hasEnough(int level);

        long pendingCount();

        long maxBatchFor(int level);

        Object takeBatch(long size);

        UploadResult collect(Object data);

        void rollback();

        void onResult(int result);

        void onResultData(int requiredLevel, Object data);

        void release(Object data);

        int maxUploads();

        long intervalMs();

        long delayFor(int level);

        long retryDelay();

        int currentId();

        void onReady();
    }
    /**
     * Runs one batch upload on the executor; weak references let the controller and source be
     * collected while it waits.
     */
    static class CollectTask implements Runnable {
        final int requiredLevel;
        /**
         * Volatile because cancel runs on the handler thread and run reads it on the executor
         * thread.
         */
        volatile boolean cancelled;
        Object data;
        WeakReference<UploadController> controllerRef;
        WeakReference<DataSource2> sourceRef;

        CollectTask(UploadController controller, DataSource2 source, Object data, int requiredLevel) {
            controllerRef = new WeakReference<UploadController>(controller);
            sourceRef = new WeakReference<DataSource2>(source);
            this.data = data;
            this.requiredLevel = requiredLevel;
        }

        void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            UploadController controller = controllerRef.get();
            DataSource2 source = sourceRef.get();
            if (controller == null || source == null) {
                return;
            }

            // If the config level has dropped below the one the batch was taken for, the upload is
            // skipped.
            if (ServiceLocator.getEnvironment().getConfig().getLevel() < requiredLevel) {
                controller.dispatchResult(this, UploadResult.SKIP);
                return;
            }

            UploadResult result;
            try {
                result = source.collect(data);
            } catch (Throwable e) {
                // A throwing collect is treated as SKIP so a result is still dispatched.
                result = UploadResult.SKIP;
                Log2.error(TAG, e);
            }
            // Checked again because the timeout may have cancelled the task during collect.
            if (cancelled) {
                return;
            }
            controller.dispatchResult(this, result);
        }
    }
}
