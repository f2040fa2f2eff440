// Stand-in for the project's radial-menu animation handler base; the stand-in menu plays no animation.
package com.library;

public abstract class MenuAnimationHandler2 {
}
