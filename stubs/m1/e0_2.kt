// Stand-in for media3 Renderer (an AAR-only library).
package m1

interface e0_2
