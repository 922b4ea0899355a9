// Stand-in for the extra media3 renderer a Flutter plugin appends to the default ones.
package b4

import m1.e0_2

class a_2(@JvmField val owner: c_2) : e0_2
