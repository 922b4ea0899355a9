// Stand-in for a CameraX camera2 concurrent-sequencer type (an AAR-only library); only passed as a parameter.
package C

class Y1_2
