/*
 * Application start-up that gives NetworkUtil its context before any screen checks the network.
 */
package tv.app.core;

import android.app.Application;

import tv.app.core.network.NetworkUtil;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkUtil.init(this);
    }
}
