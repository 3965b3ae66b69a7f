/*
 * Styles a loading dialog can take; CircleProgress is the only one.
 */
package com.solvorio.rainbow.ui.loader;

//加载框样式
public enum LoadingViewStyle {
    CircleProgress
}
