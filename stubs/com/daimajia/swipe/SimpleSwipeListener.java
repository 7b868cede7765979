/*
 * Stand-in for the swipe library's SimpleSwipeListener (com.daimajia.swipe), which no package
 * registry serves: a listener to override as needed.
 */
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }
}
