// Stand-in for the media3 renderer listeners (an AAR-only library), one type in the optimised build.
package m1

interface x_2
