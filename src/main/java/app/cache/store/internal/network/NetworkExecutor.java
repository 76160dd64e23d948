/*
 * A shared thread pool for network work, sized from the processor count. Tasks first fill the core
 * threads, then a bounded queue of CORE_POOL_SIZE slots, then extra threads up to twice the core
 * size. Beyond that RejectionLogger drops them with only a log line. executor is static, and each
 * new instance's constructor replaces it.
 */
package app.cache.store.internal.network;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.core.widget.util.common.Logger;
import app.common.text.codec.table.StringTable2;

public class NetworkExecutor {
	public static NetworkExecutor instance;
	public static ExecutorService executor;


	public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	public static final int CORE_POOL_SIZE = CPU_COUNT;
	public static final int MAX_POOL_SIZE = CORE_POOL_SIZE * 2;
	/**
	 * Bounded to the core size, e.g. on 4 processors: 4 core threads, 4 queued tasks and up to 8
	 * threads, so with 8 running and 4 queued the 13th task is rejected.
	 */
	public static final BlockingQueue<Runnable> WORK_QUEUE = new LinkedBlockingQueue<>(CORE_POOL_SIZE);
	public static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		// Numbers threads from 1 in creation order, after a decoded prefix.
		public final AtomicInteger count = new AtomicInteger(1);
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, StringTable2.get(new byte[]{}, 144) + count.getAndIncrement());
		}
	};

	// 任务被拒绝时只记录日志
	public static class RejectionLogger implements RejectedExecutionHandler {
		@Override
		public void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
			// The rejected task never runs, and the caller of execute gets no error.
			Logger.warn(StringTable2.get(new byte[]{}, 223), StringTable2.get(new byte[]{}, 238));
		}
	}

	public NetworkExecutor() {
		initExecutor();
	}
	public static NetworkExecutor getInstance() {
		if (instance == null) {
			instance = new NetworkExecutor();
		}
		return instance;
	}

	public final void initExecutor() {
		// Threads beyond the core size end after 60 idle seconds.
		executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 60L, TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY,
				new RejectionLogger()) {

			@Override
			public void execute(Runnable command) {
				super.execute(command);
			}
		};
	}

	public void execute(Runnable command) {
		executor.execute(command);
	}


}
