package app.cache.store.internal.network;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import sdk.core.widget.util.common.Logger2;
import app.common.text.codec.table.StringTable2;

public class AdLoadMode {
	public static AdLoadMode initBaseContext;
	public static ExecutorService timer;


	public static final int application = Runtime.getRuntime().availableProcessors();
	public static final int enabled2 = application;
	public static final int adInfoMap = enabled2 * 2;
	public static final BlockingQueue<Runnable> activeId = new LinkedBlockingQueue<>(enabled2);
	public static final ThreadFactory enabled = new ThreadFactory() {
		public final AtomicInteger timer = new AtomicInteger(1);
		@Override
		public Thread newThread(Runnable r) {
			return new Thread(r, StringTable2.get(new byte[]{}, 144) + timer.getAndIncrement());
		}
	};

	// 任务被拒绝时只记录日志
	public static class RejectionLogger implements RejectedExecutionHandler {
		@Override
		public void rejectedExecution(final Runnable r, final ThreadPoolExecutor executor) {
			Logger2.warn(StringTable2.get(new byte[]{}, 223), StringTable2.get(new byte[]{}, 238));
		}
	}

	public AdLoadMode() {
		initExecutor();
	}
	public static AdLoadMode getInstance() {
		if (initBaseContext == null) {
			initBaseContext = new AdLoadMode();
		}
		return initBaseContext;
	}

	public final void initExecutor() {
		timer = new ThreadPoolExecutor(enabled2, adInfoMap, 60L, TimeUnit.SECONDS, activeId, enabled,
				new RejectionLogger()) {

			@Override
			public void execute(Runnable command) {
				super.execute(command);
			}
		};
	}

	public void execute(Runnable command) {
		timer.execute(command);
	}


}
