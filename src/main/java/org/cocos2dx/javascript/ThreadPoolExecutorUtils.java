/*
 * Lazily created singleton that hands work to one lazily created cached thread pool, kept in a
 * static field. execute accepts a Thread but uses it only as a Runnable: the pool calls its run
 * method on a pool thread and never starts the Thread object itself.
 */
package org.cocos2dx.javascript;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolExecutorUtils {
    private static ThreadPoolExecutorUtils mThreadPoolUtils;

    private ThreadPoolExecutorUtils(){

    }

    public static ThreadPoolExecutorUtils getInstance(){
        if(mThreadPoolUtils == null){
            mThreadPoolUtils = new ThreadPoolExecutorUtils();
        }
        return mThreadPoolUtils;
    }

    private static ExecutorService mExecutorService;

    public void execute(Thread mThread){
        if(mExecutorService == null){
            mExecutorService = Executors.newCachedThreadPool();
        }
        mExecutorService.execute(mThread);
    }
    private void shutdown(){
        if(mExecutorService != null){
             mExecutorService.shutdown();
        }
    }
}
