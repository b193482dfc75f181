// Stand-in for Firebase Auth's API request base: a request for one app whose result goes to a callback.
package app.action;

import com.google.android.gms.tasks.Task;

import o6.FirebaseApp;

import w6.d_2;

public abstract class e0_2 {

    FirebaseApp app;
    w6.g0_2 callback;

    public void d(FirebaseApp app) {
        this.app = app;
    }

    public void c(w6.g0_2 callback) {
        this.callback = callback;
    }

    abstract Task<d_2> run(g0_2 service);
}
