// Stand-in for CameraX Config.OptionPriority (its optimised name does not appear in the files).
package O

enum class OptionPriority { ALWAYS_OVERRIDE, REQUIRED, OPTIONAL }
