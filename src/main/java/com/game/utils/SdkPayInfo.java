/*
 * Holds the details of one payment request as strings: amount, charge point id, name and
 * description, pay time, and the player's VIP level, role, team level and server. parseJsonData
 * builds an instance from a JSON object text, copying each field from its key and logging the
 * result. The rest are plain getters and setters, so the object carries whatever the JSON held,
 * with no checks or conversion.
 */
package com.game.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Sdk 支付相关信息
 */
public class SdkPayInfo {
	/**
	 * 金额
	 */
	private String amount;

	/**
	 * 计费点id
	 */
	private String id;

	/**
	 * 计费点名称
	 */
	private String name;

	/**
	 * 计费点描述
	 */
	private String desc;

	/**
	 * 支付时间
	 */
	private String payTime;

	/**
	 * VIP等级
	 */
	private String vipLevel;

	/**
	 * 角色id
	 */
	private String roleId;

	/**
	 * 角色名
	 */
	private String roleName;

	/**
	 * 队伍等级
	 */
	private String teamLevel;

	/**
	 * 当前登录服务器名
	 */
	private String curServerName;

	/**
	 * 当前登录区服Id
	 */
	private String curServerId;

	/**
	 * When the text is not valid JSON, the JSONException is printed and fields not yet set stay
	 * null, so the caller gets an object with null fields rather than an exception.
	 */
	public static SdkPayInfo parseJsonData(String jsonStr) {
		SdkPayInfo sdkPayInfo = new SdkPayInfo();
		try {
			JSONTokener jsonParser = new JSONTokener(jsonStr);
			JSONObject json = (JSONObject) jsonParser.nextValue();
			// optString turns a missing key into an empty string and a non-string value into its
			// text, so {"amount":6} gives amount "6" and every other field empty. Null only
			// appears when parsing fails first.
			sdkPayInfo.setAmount(json.optString("amount"));
			sdkPayInfo.setId(json.optString("id"));
			sdkPayInfo.setName(json.optString("name"));
			sdkPayInfo.setDesc(json.optString("desc"));
			// These keys use snake case, while the two server keys below use camel case; each key
			// string must match exactly what the sender writes.
			sdkPayInfo.setPayTime(json.optString("pay_time"));
			sdkPayInfo.setVipLevel(json.optString("vip_level"));
			sdkPayInfo.setRoleId(json.optString("role_id"));
			sdkPayInfo.setRoleName(json.optString("role_name"));
			sdkPayInfo.setTeamLevel(json.optString("team_level"));
			sdkPayInfo.setCurServerName(json.optString("curServerName"));
			sdkPayInfo.setCurServerId(json.optString("curServerId"));
			// Logs every parsed field, including role and server details, under the SdkPayInfo tag
			// at debug level once per successful parse.
			Log.d("SdkPayInfo",
					"===============SdkPayInfo============\n"
							+ "amount: " + sdkPayInfo.getAmount() + "\n"
							+ "id: " + sdkPayInfo.getId() + "\n"
							+ "name: " + sdkPayInfo.getName() + "\n"
							+ "desc: " + sdkPayInfo.getDesc() + "\n"
							+ "pay_time: " + sdkPayInfo.getPayTime() + "\n"
							+ "vip_level: " + sdkPayInfo.getVipLevel() + "\n"
							+ "role_id: " + sdkPayInfo.getRoleId() + "\n"
							+ "role_name: " + sdkPayInfo.getRoleName() + "\n"
							+ "team_level: " + sdkPayInfo.getTeamLevel() + "\n"
							+ "curServerName: " + sdkPayInfo.getCurServerName() + "\n"
							+ "curServerId: " + sdkPayInfo.getCurServerId() + "\n"
							+ "===============SdkPayInfo============");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sdkPayInfo;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPayTime() {
		return payTime;
	}

	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getTeamLevel() {
		return teamLevel;
	}

	public void setTeamLevel(String teamLevel) {
		this.teamLevel = teamLevel;
	}

	public String getCurServerName() {
		return curServerName;
	}

	public void setCurServerName(String curServerName) {
		this.curServerName = curServerName;
	}

	public String getCurServerId() {
		return curServerId;
	}

	public void setCurServerId(String curServerId) {
		this.curServerId = curServerId;
	}

}
