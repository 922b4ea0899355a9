// Stand-in for Flutter's FlutterEngine (the host engine); only kept in the engine cache.
package C4

class c_2
