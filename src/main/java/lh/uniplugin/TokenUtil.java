/*
 * Lets uni-app JavaScript store values through Token, running off the UI thread, using the context
 * of the current SDK instance. Each setter writes a value and then reads it back, so the caller
 * gets what was persisted rather than its own argument. clearToken returns nothing; it prints
 * whatever token is left after clearing.
 */
package lh.uniplugin;

import android.content.Context;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.common.UniModule;

import lh.uniplugin.utils.Token;

public class TokenUtil extends UniModule {

    @UniJSMethod(uiThread = false)
    public String setToken(String token) {
        Context context = mUniSDKInstance.getContext();
        Token.setToken(context,token);

        // Reading back after the write lets the JS side confirm that the write took effect.
        String savedToken = Token.getToken(context);
        System.out.println("Fffffffffffffffffffff");

        return savedToken;
    }


    @UniJSMethod(uiThread = false)
    public  String setMyYuQiList(String yuqiName) {
        Context context = mUniSDKInstance.getContext();
        Token.setYuQiList(context,yuqiName);
        // Returns the list as Token reads it back, which may differ from the single yuqiName that
        // was passed in.
        String savedList = Token.getYuQiList(context);
        System.out.println(yuqiName);
        System.out.println(savedList);
        System.out.println("yuqiName");

        return savedList;
    }


    @UniJSMethod(uiThread = false)
    public void clearToken() {
        Context context = mUniSDKInstance.getContext();
        Token.clearToken(context);
        System.out.println("444444444444444444444444444444444444444444444");
        // Shows what Token.getToken yields once the token has been cleared.
        System.out.println(Token.getToken(context));
        System.out.println("444444444444444444444444444444444444444444444");
    }
}
