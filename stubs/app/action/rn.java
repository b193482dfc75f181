// Stand-in for Firebase Auth's sign-in-anonymously request.
package app.action;

import com.google.android.gms.tasks.Task;

import w6.d_2;

public final class rn extends e0_2 {

    /** Tenants are not kept apart here. */
    public rn(String tenantId) {
    }

    @Override
    Task<d_2> run(g0_2 service) {
        return service.signInAnonymously(app, callback);
    }
}
