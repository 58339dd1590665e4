/*
 * Application subclass that starts AZAnalytics at launch only in non-debuggable builds. It holds a
 * DatabaseHelper that stays null until a caller invokes initialize.
 */
package br.com.valridex.azlib.activities;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import br.com.valridex.azlib.services.AZAnalytics;
import br.com.valridex.azlib.utils.DatabaseHelper;

public class AppAZLib extends Application {
    /**
     * Schema version the one-argument initialize passes on.
     */
    public static final int VERSAO_BD = 3;

    protected DatabaseHelper databaseHelper;

    public DatabaseHelper getDatabaseHelper() {
        return databaseHelper;
    }

    public void initialize(String valorDebugAlarmesPendentes) {
        initialize(valorDebugAlarmesPendentes, VERSAO_BD);
    }

    public void initialize(String valorDebugAlarmesPendentes, int version) {
        databaseHelper = new DatabaseHelper(this, valorDebugAlarmesPendentes, null, version);
        super.onCreate();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The FLAG_DEBUGGABLE bit in the application flags marks a debuggable build, where
        // analytics is skipped.
        boolean IS_DEBUGGABLE = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        if (!IS_DEBUGGABLE) {
            AZAnalytics.initialize(this);
        }
    }
}
