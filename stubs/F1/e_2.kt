// Stand-in for a media3 interface (an AAR-only library) that the optimised build left without members.
package F1

interface e_2
