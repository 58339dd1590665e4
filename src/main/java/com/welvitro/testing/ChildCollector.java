/*
 * Runs on the main thread after ChildFinder posts it, appends collectContainers' result for target
 * to the shared list, then releases the caller's latch.
 */
package com.welvitro.testing;

import java.util.ArrayList;

final class ChildCollector implements Runnable {
    
    final ArrayList list; 
    final ViewNode2 target;
    final BooleanLatch signal;
    
    ChildCollector(ArrayList list, ViewNode2 target, BooleanLatch signal) {
        this.list = list;
        this.target = target;
        this.signal = signal;
    }
    
    @Override
    public void run() {
        
        list.addAll(ChildFinder.collectContainers(target));
        signal.signal();
    }
}
