/*
 * Drives a recording once it has started. It waits for the start result, runs one-second ticks and
 * an optional auto stop on a dedicated handler thread, and turns stop or cancel requests into
 * tasks whose results reach listeners. stopRecord and cancelRecord ask the state provider to end
 * recording, run the returned source on the given executor, and release a latch that stop
 * listeners wait on. All listener callbacks are posted to the main thread. Tasks on the listener
 * thread run in submission order, so a waiting stop listener delays every task queued after it.
 */
package app.lib.media.camera.record;

import app.lib.media.camera.log.DebugLog;
import app.lib.media.camera.record.request.RecordRequest;
import app.lib.media.camera.thread.MainThreadRunner;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public class RecordController implements RecordControl {
    private RecordResultSource<RecordResult> resultSource;
    private RecordingStateProvider state;
    private ExecutorService executor;
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Released by the first stop or cancel. A CountDownLatch cannot be reset, so once open, later
     * stop listeners do not wait.
     */
    private CountDownLatch startLatch = new CountDownLatch(1);
    private FutureTask<RecordResult> stopTask;
    private FutureTask<RecordResult> cancelTask;
    private ExecutorService listenerExecutor;
    /**
     * Set by addStartListener to the start request's tick listener, and it also receives the start
     * and stop callbacks.
     */
    private RecordTickListener listener;

    public RecordController(RecordResultSource<RecordResult> resultSource, RecordingStateProvider state, ExecutorService executor) {
        this.resultSource = resultSource;
        this.state = state;
        this.executor = executor;
        if (listenerExecutor == null) {
            // One thread per controller, so the start watch, start listeners and stop listeners
            // run in the order they were submitted.
            listenerExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setName("WeCamera-RecordThread");
                    return thread;
                }
            });
        }
        // Blocks until the start outcome is known. A null or unsuccessful result starts neither
        // ticks nor auto stop.
        listenerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                RecordResult result = resultSource.get();
                if (result == null) {
                    return;
                }
                if (result.isSuccessful()) {
                    startAutoStop(result.getRequest());
                }
            }
        });
    }

    // Reports a tick every second while recording and, if a delay is set, stops recording once it has passed.
    private void startAutoStop(final RecordRequest request) {
        handlerThread = new HandlerThread("auto_stop_record");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        // A one-element array lets the anonymous runnable change the count. The first tick comes
        // after one second, so after three seconds the listener has seen 1, 2 and 3.
        final int[] counter = new int[1];
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once recording is not active the runnable stops reposting itself, which ends the
                // ticks, and quits the handler thread.
                if (state.isRecording()) {
                    counter[0]++;
                    RecordTickListener tickListener = request.getTickListener();
                    postTick(tickListener, counter[0]);
                    // Reposts itself every second for as long as recording continues.
                    handler.postDelayed(this, 1000);
                } else {
                    handlerThread.quit();
                }
            }
        }, 1000);
        // A delay of zero or less means no auto stop; the handler thread then quits once the ticks
        // end.
        if (request.getAutoStopDelay() > 0) {
            DebugLog.info("WeRecordController", "send auto stop after " + request.getAutoStopDelay() + "ms.");
            final Runnable autoStopTask = new Runnable() {
                @Override
                public void run() {
                    DebugLog.debug("WeRecordController", "auto stop task came.");
                    if (state.isRecording()) {
                        DebugLog.info("WeRecordController", "auto stop occur && stop record");
                        stopRecord();
                    }
                    // Quitting the thread also drops the pending tick runnable, so ticks end here
                    // even if the state still reports recording.
                    handlerThread.quit();
                }
            };
            // The delay is in milliseconds, counted from when the handler thread started.
            handler.postDelayed(autoStopTask, request.getAutoStopDelay());
        }
    }

    /**
     * A null tick listener is skipped on the main thread rather than checked here.
     */
    private void postTick(final RecordTickListener listener, final int tick) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTick(tick);
                }
            }
        });
    }

    /**
     * The instance listener is called before the given one. The result can be null when getting
     * the stop result failed.
     */
    private void notifyStopped(final RecordStopListener stopListener, final RecordResult result) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (RecordController.this.listener != null) {
                    RecordController.this.listener.onRecordStop(result);
                }
                stopListener.onRecordStop(result);
            }
        });
    }

    /**
     * The instance listener is notified before the given start listener.
     */
    private void notifyStarted(final RecordStartListener startListener, final RecordResult result) {
        MainThreadRunner.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordStart(result);
                }
                startListener.onRecordStart(result);
            }
        });
    }

    @Override
    public RecordStopControl stopRecord() {
        // Does nothing while not recording and returns itself either way, so calls can be chained.
        if (state.isRecording()) {
            final RecordResultSource<RecordResult> source = state.stopRecording();
            DebugLog.debug("WeRecordController", "camera record is running & stop record.");
            // A FutureTask lets addStopListener block on get until the stop source yields its
            // result.
            stopTask = new FutureTask<>(new Callable<RecordResult>() {
                @Override
                public RecordResult call() throws Exception {
                    return source.get();
                }
            });
            executor.submit(stopTask);
            // Released only after stopTask is assigned, so a stop listener woken by the latch
            // finds the task.
            startLatch.countDown();
        }
        return this;
    }

    @Override
    public boolean isRecording() {
        return state.isRecording();
    }

    @Override
    public RecordCanceler cancelRecord() {
        if (state.isRecording()) {
            final RecordResultSource<RecordResult> source = state.cancelRecording();
            DebugLog.debug("WeRecordController", "camera record is running & cancel record.");
            cancelTask = new FutureTask<>(new Callable<RecordResult>() {
                @Override
                public RecordResult call() throws Exception {
                    return source.get();
                }
            });
            executor.submit(cancelTask);
            // Also releases the latch, so a waiting stop listener wakes, finds no stop task and
            // returns without a callback.
            startLatch.countDown();
        }
        return this;
    }

    // Waits until a stop or cancel was issued, then delivers the stop result if there is a stop task.
    @Override
    public RecordControl addStopListener(final RecordStopListener stopListener) {
        listenerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it is added. If the state no longer reports
                // recording by then, this listener gets no callback.
                if (!state.isRecording()) {
                    return;
                }
                DebugLog.debug("WeRecordController", "stop listener executor start");
                try {
                    startLatch.await();
                } catch (InterruptedException err) {
                    DebugLog.error("WeRecordController", err, "stop latch interrupted.");
                }
                DebugLog.debug("WeRecordController", "stop task created, wait get result.");
                if (stopTask == null) {
                    return;
                }
                RecordResult r = null;
                try {
                    // Blocks until the stop source returns. Any failure leaves r null, and
                    // listeners are still notified with that null.
                    r = stopTask.get();
                } catch (Exception err) {
                    DebugLog.error("WeRecordController", err, "get stop record result exception");
                }
                notifyStopped(stopListener, r);
            }
        });
        return this;
    }

    @Override
    public RecordControl addStartListener(final RecordStartListener startListener) {
        listenerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Blocks until the start result is available. It also records the request's tick
                // listener so that listener gets the start and stop callbacks.
                RecordResult r = resultSource.get();
                listener = r.getRequest().getTickListener();
                notifyStarted(startListener, r);
            }
        });
        return this;
    }

}
