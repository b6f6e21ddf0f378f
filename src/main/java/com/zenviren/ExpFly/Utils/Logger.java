/*
 * Prints plugin messages to standard output with an "[ExpFly]" prefix.
 */
package com.zenviren.ExpFly.Utils;

public class Logger {

    public static void log(String info){
        System.out.println("[ExpFly] -- " + info);
    }

}
