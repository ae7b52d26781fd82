package com.telnetix.reactnativeplugin;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;

import android.content.Context;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

// Stand-in for React Native, which can't run here: reads a call a line (the method, then its
// arguments, tab-separated) and prints what its promise got.
public class Example {
        public static void main(String[] args) throws ReflectiveOperationException {
                Object module = start();
                Scanner in = new Scanner(System.in);
                while (in.hasNextLine()) {
                        System.out.println(run(module, in.nextLine().split("\t", -1)));
                }
        }

        // No desktop JVM loads the native library behind Arguments.createMap(); the mock holds on this thread.
        static Object start() {
                mockStatic(Arguments.class).when(Arguments::createMap).thenAnswer(invocation -> new JavaOnlyMap());
                ReactApplicationContext context = new ReactApplicationContext(mock(Context.class));
                return new ReactNativePluginPackage().createNativeModules(context).get(0);
        }

        // Invokes the @ReactMethod named first, as the bridge does.
        static List<Object> run(Object module, String... call) throws ReflectiveOperationException {
                List<Object> answer = new ArrayList<>();
                List<Object> args = new ArrayList<>(Arrays.asList(call).subList(1, call.length));
                args.add(mock(Promise.class, invocation -> {
                        answer.add(invocation.getMethod().getName());
                        answer.addAll(Arrays.asList(invocation.getArguments()));
                        return null;
                }));
                for (Method method : module.getClass().getMethods()) {
                        if (method.getName().equals(call[0]) && method.isAnnotationPresent(ReactMethod.class)) {
                                method.invoke(module, args.toArray());
                        }
                }
                return answer;
        }
}
