/*
 * Holds one shared cached thread pool, which adds threads on demand and reuses idle ones.
 */
package com.privovo.cqsdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

    public static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool();
}
