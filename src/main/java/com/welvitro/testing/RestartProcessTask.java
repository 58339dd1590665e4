/*
 * Answers true, then restarts the app process from a new thread, optionally deleting app files
 * first.
 */
package com.welvitro.testing;

import android.app.Application;

import java.io.File;

public class RestartProcessTask extends ObjAnswerTask {
    
    /**
     * Deletes children depth-first and stops at the first failure, returning false. f must be
     * non-null, since delete is called on it regardless.
     */
    public static boolean deleteRecursive(File f) {
        
        if (f !=null && f.isDirectory()) {
            for (String child : f.list()) {
                if (!deleteRecursive(new File(f, child))) 
                    return false;
            }
        }
        
        return f.delete();
    }

    
    @Override
    protected void execute() {
        
        Application app = ServiceLocator.getApplication();
        Boolean result  = true; 
        
        if (app != null) {
            
            // The thread starts only after the answer is written and the latch released.
            // TaskBase.run sends the answer after execute returns, and RestartRunnable sleeps 400
            // ms before killing the process.
            Thread thread = new Thread(new RestartRunnable(this, app));
            
            // Any first value other than "0" deletes files; with no values, nothing is deleted.
            if (request.types.size() > 0 && !((String)request.types.get(0)).equals("0"))
                
            {
                deleteStaleCache( app );
            }
            
            
            answer.addValue(result, boolean.class.getName());
            signal.signal();
            
            thread.start();
        } else {
            answer.addValue(result, boolean.class.getName());
            signal.signal();
        }
    }
    
    protected void deleteStaleCache(Application app) {
        // Deletes every entry in the parent of the cache directory except one named lib, the cache
        // directory included.
        File cache = app.getCacheDir();
        File dir = new File(cache.getParent());
        if (dir.exists()) {
            for (String file : dir.list()) {
                if (!file.equals("lib")) {
                    deleteRecursive(new File(dir, file));
                }
            }
        }   
    }
}
