/*
 * ManageModeTask selects these by request number: 0 is START and 3 is STOP.
 */
package com.welvitro.testing;

enum ControlAction {
    START, PAUSE, RESUME, STOP;
}
