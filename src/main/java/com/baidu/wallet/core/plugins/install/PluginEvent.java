/*
 * Events that install tasks send to the state machine. getEventId gives the int that sendEvent
 * takes, from 0 for EVENT_INIT to 4 for EVENT_LOAD.
 */
package com.baidu.wallet.core.plugins.install;

public enum PluginEvent{
        
        EVENT_INIT(0),
        
        EVENT_SLIENTDOWNLOAD(1),
        
        EVENT_FORCEDOWNLOAD(2),
        
        EVENT_DOWNLOADCOMPLETE(3),
        
        EVENT_LOAD(4);
        
        private int mEventId;

        private PluginEvent(int eventid) {
            mEventId = eventid;
        }
        
        public int getEventId(){
            return mEventId;
        }
}
