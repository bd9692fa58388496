package org.cocos2dx.lib;

import android.view.KeyEvent;

/**
 * The delegate interface that receive the event from Cocos2d-x.
 */
public interface BaseAppDelegate {
    
    /**
     * Called before Cocos2d-x is destroyed.
     */
    public void beforeDestroy();
    
    /**
     * Called when a key on the device is pressed.
     */
    public boolean onKeyDown(int keyCode,KeyEvent event);
    
}
