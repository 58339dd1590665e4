/*
 * Schedules a relaunch of the package's launch activity and kills the current process. After a 400
 * ms pause it sets an RTC alarm 200 ms ahead that fires a PendingIntent for the launch intent,
 * then kills its own pid. With no base context it does nothing.
 */
package com.welvitro.testing;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

class RestartRunnable implements Runnable {
    final Application application;

    RestartRunnable(RestartProcessTask owner, Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(400);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }

        int pid = android.os.Process.myPid();

        Context context = application.getBaseContext();

        if (context != null) {
            PendingIntent pIntent = PendingIntent.getActivity(context, 1010101, context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName()), Intent.FLAG_ACTIVITY_NEW_TASK);

            AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarms.set(AlarmManager.RTC, System.currentTimeMillis() + 200, pIntent);

            // The alarm is already set with AlarmManager when the process is killed.
            android.os.Process.killProcess(pid);
        }
    }
}
