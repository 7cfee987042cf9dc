// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge: no script engine here; each script call
// is printed and kept in `calls`, where the launcher and tests read it.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    /** Every script evaluated, in order. */
    public static final List<String> calls = new ArrayList<>();

    public static int evalString(String value) {
        System.out.println("evalString: " + value);
        calls.add(value);
        return 0;
    }
}
