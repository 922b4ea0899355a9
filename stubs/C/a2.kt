// Stand-in for the CameraX camera2 sequencer states held in an atomic reference (an AAR-only library).
package C

enum class a2 { PENDING, CREATING, CREATED }
