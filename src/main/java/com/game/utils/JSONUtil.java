/*
 * Small JSON helpers: one wraps a single name/value pair in a new JSONObject, and the other reads
 * the "uid" string out of a JSON object text.
 */
package com.game.utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON相关辅助函数
 */
public class JSONUtil{
	/**
	 * 创建JSONObject
	 * */
	public static JSONObject createJSON(String name, Object value) {
		JSONObject jsObj = new JSONObject();
		try {
			jsObj.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return jsObj;
	}
	
	/**
	 * 解析json中的uid
	 * json {"uid":"…….","…":"……..",…} 
	 * */
	public static String getJsonUID(String jsonstr) {
		// Stays at this initial value when parsing throws a JSONException or the object has no uid
		// key.
		String uid = "";  //形式如：{"uid":"………","……":"…….",………}

		try {
			JSONTokener jsonParser = new JSONTokener(jsonstr);
			JSONObject json = (JSONObject) jsonParser.nextValue();
			uid = json.getString("uid"); // 获取uid
		} catch (JSONException ex) {

		}
		return uid;
	}
}
