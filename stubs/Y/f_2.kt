// Stand-in for a CameraX processing task (an AAR-only library): runs the action it was given.
package Y

class f_2(action: Runnable) : Runnable by action
