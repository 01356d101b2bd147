/*
 * Sends analytics events to Firebase through AnalyticsCenter from a lazily created singleton.
 * Every public path ends in sendEvent, which hands the upload to a fresh RxJava worker thread so
 * the caller never waits. sendInvalidVedioEvent first checks for a connected network, and
 * sendEventAndLog forwards straight to sendEvent.
 */
package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.common.android.analyticscenter.AnalyticsCenter;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import lanrelin.home.buttocks.workout.hips.legs.booty.loseweight.MyApplication;

public class EventsHelper {
    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization guarantees INSTANCE is built once even when calls arrive concurrently.
     */
    private static class EventsHolder {
        public static final EventsHelper INSTANCE = new EventsHelper();
    }

    public static EventsHelper getInstance() {
        return EventsHolder.INSTANCE;
    }

    private EventsHelper() {

    }

    /**
     * Sends the event only while a network connection is available.
     */
    public void sendInvalidVedioEvent(String eventName, Bundle bundle, String logMessage) {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or a null active network both count as offline, so the event is dropped
        // rather than queued.
        if (manager != null) {
            NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                sendEventAndLog(eventName, bundle, logMessage);
            }
        }
    }

    public void sendEventAndLog(String eventName, Bundle bundle, String logMessage) {
        sendEvent(eventName, bundle);
    }

    public void sendEvent(final String eventName, final Bundle bundle) {
        // Each call gets its own worker, and the task disposes it after handing the event over, so
        // every worker serves exactly one send.
        final Scheduler.Worker worker = Schedulers.newThread().createWorker();
        worker.schedule(new Runnable() {
            @Override
            public void run() {
                AnalyticsCenter.getInstace().sendEvent2Firebase(eventName, bundle);
                worker.dispose();
            }
        });
    }

}
