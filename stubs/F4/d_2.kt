// Stand-in for Flutter's image decoder metadata (the host engine); only passed as a parameter.
package F4

class d_2
