package com.baidu.wallet.core.plugins.install;

/**
 * Progress states of a plugin, each with a fixed numeric value from 0 to 4.
 */
public enum PluginStatus{
        
        ORIGINAL(0),
        
        INIT(1),
        
        DOWNLOADING(2),
        
        DOWNLOADCOMPLETE(3),
        
        LOAD(4);
        
        private int statusValue;

        private PluginStatus(int value) {
            statusValue = value;
        }
        
        public int getStatusValue(){
            return statusValue;
        }
}
