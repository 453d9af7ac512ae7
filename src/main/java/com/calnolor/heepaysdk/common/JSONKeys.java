/*
 * Holds the string names used as JSON field keys, grouped in nested classes by area: charge
 * requests, version data, common account and identity fields, and payment SDK fields for orders,
 * cards, bank and WAP payment. Every key is a public static String and is not final, so any code
 * that assigns to one changes the name seen by all later readers.
 */
package com.calnolor.heepaysdk.common;

public class JSONKeys {

	/**
	 * Keys for a charge request: the product, the game and the account being charged; the Java
	 * names differ from the wire names, so ProductCode is sent as prodID.
	 */
	public static class	Charge
	{
		public static String	ProductCode		= "prodID";

		public static String	GameID			= "gameID";

		public static String	ChargeAccount	= "chargeAccount";
	}

	public static class Version
	{
		public static String	AppVer			= "app_ver";

		public static String	DownloadUrl		= "download_url";

		public static String	PsRootUrl		= "ps_rooturl";

		/**
		 * The field named Key maps to the wire name apk.
		 */
		public static String	Key				= "apk";

		public static String	VerName			= "ver_name";

	}

	public static class Common
	{
		public static String	Day				= "day";

		public static String	Month			= "month";

		public static String	Year			= "year";

		public static String	RealName		= "real_name";

		public static String	IDCardNo		= "id_card_no";

		/**
		 * The login account is written under acc_name, while AccountID below uses acc_id; they are
		 * separate fields.
		 */
		public static String	LoginAccount	= "acc_name";

		public static String	LoginPassword	= "login_pwd";

		public static String	PhoneNo			= "phone_no";

		/**
		 * PhoneNo and MobileNo are two distinct keys, phone_no and mobile_no, so the two values do
		 * not overwrite each other.
		 */
		public static String	MobileNo		= "mobile_no";

		public static String	LoginTicket		= "login_ticket";

		public static String	PayTicket		= "pay_ticket";

		public static String	PayPassword		= "pay_pwd";

		public static String	AccountID		= "acc_id";

		public static String	AccountJPoint	= "account_jpoint";

		public static String	CanUsedJPoint	= "can_used_jpoint";

		public static String	AccountAmt		= "account_amt";

		public static String	CanUsedAmt		= "can_used_amt";

		public static String	AccountWealth	= "account_wealth";

		public static String	MD5				= "md5";

		public static String	CardsData		= "cards_data";

		public static String	URL				= "url";
	}

	/***************************************************************************************
	 * SDK JsonKey .
	 ***************************************************************************************/
	public static class HeepaySDK {
		//支付类型
		public static String PayType="pay_type";

		//充值金额
		public static String TotalAmt="total_amt";

		//订单订购点卡数量点券
		public static String GoodsNum="goods_num";

		//物品说明
		public static String GoodsNote="goods_note";

		//商品名字
		public static String GoodsName="goods_name";

		public static String AgentID="agent_id";

		public static String AgentBillID="agent_bill_id";

		public static String AutoNotify="auto_notify";

		/**
		 * Here the wire name is shorter than the Java name: NotifyAgentReturn is sent as
		 * notify_agent_ret, and IsNeedPayExtCode below is sent as is_need_pay_ext.
		 */
		public static String NotifyAgentReturn="notify_agent_ret";

		/***************************************************************************************
		 * bank qu ka zhi fu json key.
		 ***************************************************************************************/
		public static String TokenID="token_id";

		public static String PayExtCode="pay_ext_code";

		public static String BankCardNo="bk_card_no";

		public static String BankCardType="bk_card_type";

		public static String IsAfresh="is_afresh";

		public static String BankAuthNo="bk_auth_no";

		public static String CVV2="cvv2";

		public static String IsNeedPayExtCode="is_need_pay_ext";


		/***************************************************************************************
		 * bank zhi fu json key.
		 ***************************************************************************************/
		public static String BankShortInfo="bk_short_info";

		public static String BankAuthList="bk_auth_list";

		public static String BankShortCode="bk_short_code";


		/***************************************************************************************
		 * wap zhi fu json key.
		 ***************************************************************************************/
		public static String WapBankCode="wap_bk_code";

		/**
		 * AgentName is sent as agent_name, next to the agent_id key from AgentID above.
		 */
		public static String AgentName="agent_name";
	}
}
