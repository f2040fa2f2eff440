// Stand-in for the project's default radial-menu animation handler; the stand-in menu plays no animation.
package com.library;

public class DefaultAnimationHandler2 extends MenuAnimationHandler2 {
}
