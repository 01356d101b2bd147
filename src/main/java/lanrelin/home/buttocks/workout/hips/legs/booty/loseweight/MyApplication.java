package lanrelin.home.buttocks.workout.hips.legs.booty.loseweight;

import android.app.Application;
import android.content.Context;

/**
 * The application. Its context is kept for classes that have no context of their own.
 */
public class MyApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
