/*
 * Gives React Native one native module, a ReactNativePluginModule built on the app's context, and
 * no view managers.
 */
package com.telnetix.reactnativeplugin;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.Collections;
import java.util.List;

// Registered by the app, so that React Native hands the module to JavaScript.
public class ReactNativePluginPackage implements ReactPackage {
        @Override
        public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
                // Example.start takes element 0 of this list, so the module has to stay first.
                return Collections.singletonList(new ReactNativePluginModule(reactContext));
        }

        @Override
        public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
                return Collections.emptyList();
        }
}
