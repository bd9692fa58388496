/*
 * Routes results from platform SDK code back into Lua. The Lua side registers a function handle
 * for each interface type through the setters. Later, luaCallback posts a task to the GL thread
 * that picks the handle matching the InterfaceType, passes it the message string, then releases
 * it. One shared instance holds the handles, so a setter must run before the matching callback
 * fires.
 */
package com.game.sdk;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * 统一的SDK返回处理
 */
public class SDKCallback {

	private static SDKCallback sInstance = null;
	private int		mInitFuncID = -1;
	private int		mLoginFuncID = -1;
	private int		mLoginFailFuncID = -1;
	private int		mLogoutFuncID = -1;
	private int		mPayFuncID = -1;

	public static SDKCallback getInstance() {
		if (sInstance == null) {
			sInstance = new SDKCallback();
		}
		return sInstance;
	}

	public void setInitCallback(int funcID) {
		mInitFuncID = funcID;
	}

	public void setLoginCallback(int funcID) {
		mLoginFuncID = funcID;
	}

	public void setLoginFailCallback(int funcID) {
		mLoginFailFuncID = funcID;
	}

	public void setLogoutCallback(int funcID) {
		mLogoutFuncID = funcID;
	}

	public void setPayCallback(int funcID) {
		mPayFuncID = funcID;
	}

	private void callLuaFunction(int funcID, String message) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(funcID, message);
		// Releasing right after the call frees the Lua reference, so a handle serves one delivery,
		// and later events of that type need a new registration.
		Cocos2dxLuaJavaBridge.releaseLuaFunction(funcID);
	}

	public void luaCallback(final BaseSDKConfig.InterfaceType interfaceType,
			final BaseSDKConfig.StatusType status, final String message) {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					switch (interfaceType) {
					case kInit:
						callLuaFunction(mInitFuncID, message);
						break;
					case kLogin:
						callLuaFunction(mLoginFuncID, message);
						break;
					case kLoginFail:
						callLuaFunction(mLoginFailFuncID, message);
						break;
					case kLogout:
						callLuaFunction(mLogoutFuncID, message);
						break;
					case kPay:
						callLuaFunction(mPayFuncID, message);
						break;
					default: // other not use
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
