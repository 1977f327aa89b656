/*
 * Checks that RunInOtherThread hands integers sent from the test thread to onReceiveMessage on one
 * separate thread, in the order they were sent. It also checks that quit stops that thread whether
 * or not messages were sent.
 */
package com.melvilix;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RunInOtherThreadTest {

    @Test
    public void messagesReachLooperThreadInOrder_andQuitEndsIt() throws Exception {
        // Copy-on-write lists, because the worker thread writes them while the test thread reads
        // them.
        List<Integer> received = new CopyOnWriteArrayList<>();
        List<Thread> threads = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(3);
        RunInOtherThread worker = new RunInOtherThread() {
            @Override
            public void onReceiveMessage(int msg_what) {
                received.add(msg_what);
                threads.add(Thread.currentThread());
                done.countDown();
            }
        };
        worker.start();
        Thread thread = worker.getThread();
        worker.sendMessage(3);
        worker.sendMessage(1);
        worker.sendMessage(2);
        // Waits at most five seconds; if messages are lost, the equality checks below fail instead
        // of hanging.
        done.await(5, TimeUnit.SECONDS);

        assertEquals(List.of(3, 1, 2), received);
        assertEquals(List.of(thread, thread, thread), threads);
        assertNotSame(Thread.currentThread(), thread);
        worker.quit(true);
        // Checked right after quit(true), so quit is expected to return only once the thread has
        // ended.
        assertFalse(thread.isAlive());
        assertNull(worker.getThread());
    }

    @Test
    public void quitRightAfterStart_endsThread() {
        RunInOtherThread worker = new RunInOtherThread();
        worker.start();
        Thread thread = worker.getThread();
        worker.quit(false);
        assertFalse(thread.isAlive());
    }
}
