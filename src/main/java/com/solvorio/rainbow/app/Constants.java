/*
 * Holds a fixed key string shared across the app.
 */
package com.solvorio.rainbow.app;

//将不再变的变量放在此处
public class Constants {
    public static final String WEB_URL_KEY = "URL";
}
