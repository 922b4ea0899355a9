// Stand-in for Flutter's BinaryMessenger.TaskQueueOptions (the host engine).
package M4

class m_2
