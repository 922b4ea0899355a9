// Stand-in for a Flutter embedding interface (the host engine) that the optimised build left without members.
package I4

interface a_2
