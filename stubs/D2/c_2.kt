// Stand-in for the optimised build's exception for a state that no branch matches.
package D2

class c_2 : RuntimeException()
