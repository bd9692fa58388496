package com.game.sdk;

/**
 * 定义各种常量
 */
public class BaseSDKConfig {
	public static final String LOGD_TAG = "";

	/**
	 * SDK类型，在此添加
	 */
    public enum SDKType {
    	kSDKNone,               //不接SDK,游客登陆 
    	kSDKUC,					//UC
    	kSDKWDJ,				//WDJ
    	kSDK360,				//360
    	kSDKBaidu,              //百度SDK
    	kSDKBaiduDuoku,         //朵酷
    	kSDKBaiduas,         	//百度aas
     	kSDKMi,         		//小米
    	kSDKAnZhi,				//安智
    	kSDKJiFeng,				//机锋
    	kSDKYingYongHui,		//应用汇
    	kSDK3G,					//3G
    	kSDKPPTV,				//PPTV
    	kSDKSinaGame,			//新浪 
    	kSDKOppo,				//Oppo
    	kSDKHuaWei,				//华为
    	kSDKBaoRuan,
    	kSDKThunder,
    	kSDKBaiduGame,			//百度独立游戏
    	kSDKDownJoy,
    	kSDKLenovo,				//联想
    	kSDKOupeng,				//欧朋
    	kSDKMumayi,				//木蚂蚁
    	kSDKSougou,				//搜狗
    	kSDKAndrly91,			//91助手
		
    	/**
    	 * Kept last so its ordinal equals the number of SDK types; add new types above it.
    	 */
    	kSDKCount,
    }
    
    /**
     * Payment channels, separate from the SDK type; kPayTypeMaxCount stays last, so its ordinal
     * counts the channels before it.
     */
    public enum PayType{
    	kPayTypeDefault,		//默认实现
    	kPayTypeChinaMobile,		//中国移动
    	kPayTypeChinaTelecom,		//中国电信
    	kPayTypeChinaUnicom,		//中国联通
    	kPayTypeAlipayQuick,      //支付宝快捷
    	kPayTypeAlipayWap,      //支付宝网页
    	kPayTypeUnionPay,      	//银联支付    	
    	kPayTypeMaxCount,
    }
    
	/**
	 * 接口名
	 */    
    public enum InterfaceType{
    	kInit,				//初始化
    	kLogin,				//登录
    	kLoginFail,			//取消或失败
    	kLogout,			//注销
    	kGetPayInfo,		//支付信息
    	kPay,				//支付
    	kHasUserCenter,		//是否有用户中心
    	kOpenUserCenter,	//打开用户中心
    	kUpdate,					//更新
    }
    
	/**
	 * 接口返回状态
	 */    
    public enum StatusType {
    	kStatusSucc,
    	kStatusFail,
    	kStatusCancel,
    	kStatusNotInit,	//没有初始化
    }
}
