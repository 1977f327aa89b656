package com.melvilix;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * handler消息处理线程的快速使用类
 * 在Android中Handler默认对应的是主线程的Looper，如果想开启子线程的Handler方式，有两种：
 * 1 HandlerThread- > 继承Thread，会调用Looper.prepare()和Looper.loop()两个方法，
 * 所以使用其时需要调用Start()
 * 2 LooperThread 与HandlerThread差不多，在线程中自行调用Looper.prepare()和Looper.loop()
 */
public class RunInOtherThread {

    /**
     * 一个LooperThread类型的变量
     */
    private LooperThread localThread = new LooperThread();

    /**
     * Waits while the started thread has not yet created its handler; null if it was never started.
     */
    public Handler getHandler() {
        return localThread.getHandler();
    }

    /**
     * Thread start
     */
    public void start() {
        //设置为守护线程
        localThread.setDaemon(true);
        // A Thread can be started only once; a second call throws IllegalThreadStateException.
        localThread.start();
    }

    /**
     * 消息队列退出(非正常的方式，这种方式可能会丢失消息)
     * 正常的方式是调用 MessageQueue#quitSafely()
     *
     * @param isResetLooper 退出后是否置空线程引用
     */
    public void quit(boolean isResetLooper) {
        if (localThread != null) {
            // A thread that was never started or has already ended is left untouched.
            if (localThread.isAlive()) {
                // quit drops messages still queued; onReceiveMessage sees none of them.
                Looper looper = localThread.getHandler().getLooper();
                looper.quit();
                /**
                 * 如果线程是因为调用Object.wait方法等处于阻塞状态，则线程的中断状态被清除，并且会收到一个 InterruptedException异常
                 * 否则，线程的中断状态将被设置
                 */
                localThread.interrupt();
                System.out.println("status = " + localThread.isInterrupted());
                try {
                    //等待该线程执行结束
                    localThread.join();
                } catch (InterruptedException e) {
                    //当前线程在等待时被中断
                    System.out.println("join = " + e.getMessage());
                    e.printStackTrace();
                }
                // After reset, getThread returns null and this instance cannot be started again.
                if (isResetLooper) {
                    localThread = null;
                }
            }
        }
    }


    /**
     * 空消息
     *
     * @param msg_num 消息的what值
     */
    public void sendMessage(int msg_num) {
        // Same precondition as getHandler: the thread must have been started.
        getHandler().sendEmptyMessage(msg_num);
    }

    public Thread getThread() {
        return localThread;
    }

    /**
     * 该方法在handler线程中
     *
     * @param msg_what 收到消息的what值
     */
    public void onReceiveMessage(int msg_what) {
    }

    /**
     * 子线程包裹类，目的是做成内部类对外隐藏
     * 这类加上prepare(),loop()便形成了一个简单的Looper循环了
     * 实现的效果就是每次handler发消息都会调用handleMessage()方法并将消息传进去的过程
     */
    private class LooperThread extends Thread {

        private Handler mHandler;

        /**
         * 线程启动后默认会调用该方法
         */
        @Override
        public void run() {
            //当前线程初始化Looper
            //因为子线程默认中没有Looper的，所以没办法使用消息机制
            Looper.prepare();
            // The no-argument Handler binds to the Looper prepared just above, so onReceiveMessage
            // runs on this thread, one message at a time, never on the main thread.
            mHandler = new Handler() {
                /**
                 * handler发出消息后会调用该方法
                 * @param msg 收到的消息
                 */
                @Override
                public void handleMessage(Message msg) {
                    //调用onReceiveMessage方法
                    onReceiveMessage(msg.what);
                }
            };
            synchronized (this) {
                notifyAll();
            }
            //开始消息循环，直到Looper退出
            Looper.loop();
        }

        synchronized Handler getHandler() {
            while (isAlive() && mHandler == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                }
            }
            return mHandler;
        }
    }
}
