/*
 * Lets a subclass spread work over a fixed thread pool. invoke creates the pool in init, runs
 * doMain (which hands tasks to append), then shuts the pool down and blocks until every task ends
 * before calling close. append only works between init and the shutdown inside invoke.
 */
package jp.ac.ut.csis.pflow.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runs the tasks that doMain queues on at most threadNum threads at once.
 */
public abstract class AMainThread {
	private int _threadNum;
	private ExecutorService _executor;

	public AMainThread(int threadNum) {
		_threadNum = threadNum;
	}

	public int getThreadNum() {
		return _threadNum;
	}

	/**
	 * init, doMain, then waits until every queued task has finished before close.
	 */
	public void invoke() {
		init();
		doMain();
		_executor.shutdown();
		try {
			// Long.MAX_VALUE milliseconds is in effect a wait without limit.
			_executor.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
		} catch (InterruptedException exp) {
			// On interrupt, the trace is printed and close still runs, even though tasks may not
			// have finished.
			exp.printStackTrace();
		}
		close();
	}

	public void init() {
		_executor = Executors.newFixedThreadPool(_threadNum);
	}

	protected abstract void doMain();

	public void append(Runnable task) {
		_executor.execute(task);
	}

	/** releases what the subclass opened; the tasks have all finished */
	public void close() {
	}
}
