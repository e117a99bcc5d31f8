/* Stand-in for the billing SDK's native library megjb: billing is not rebuilt, and the project's
 * code calls nothing in it, so it only has to load. */
