// Stand-in for a Flutter plugin's media3 RenderersFactory owner: holds the context.
package b4

class c_2(@JvmField val a: Any?)
