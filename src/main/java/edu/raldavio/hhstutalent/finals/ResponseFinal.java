/*
 * Lists integer status codes grouped by range: zero for success, negatives for session and access
 * problems, 1 and 2 for system state, the 1000s for request and quota failures, the 2000s for
 * lookup, account and database failures, the 3000s for files and images, and the 4000s for WEIXIN
 * login and open-platform failures.
 */
package edu.raldavio.hhstutalent.finals;

public class ResponseFinal {
	//错误码
	public static final int CODE_SUCC = 0;										//成功
	public static final int CODE_NO_LOGIN = -1;									//未登录
	public static final int CODE_NO_PERMISSION = -2;							//无权访问
	public static final int CODE_ERROR_METHOD = -3;								//请求方法错误
	/**
	 * This has the same value, -3, as CODE_ERROR_METHOD, so a received -3 alone cannot tell the
	 * two apart, and the two cannot both be case labels in one switch statement.
	 */
	public static final int CODE_TONGXUEPAI_COMMON_ERROR = -3;
	public static final int CODE_COMMON_ERROR = -4;									//通用错误
	public static final int CODE_SYSTEM_NOT_ACTIVATED = 1;						//系统未激活
	public static final int CODE_SYSTEM_BUSY = 2;								//系统繁忙
	public static final int CODE_FAIL = 1000;									//请求失败
	public static final int CODE_FAIL_PARAM = 1001;								//参数错误
	public static final int CODE_FAIL_PASSWORD = 1002;							//账号密码不匹配
	public static final int CODE_FAIL_PERMISSION = 1003;						//权限不足
	public static final int CODE_FAIL_EXPIRED = 1004;							//已过期
	public static final int CODE_FAIL_CODE = 1005;								//code错误
	/**
	 * This code has no description here, so its meaning is set only by the code that sends or
	 * checks it.
	 */
	public static final int CODE_FAIL_CONSISTENT = 1006;
	public static final int CODE_FAIL_REPEAT = 1007;							//手机号已被注册
	/**
	 * 1101 and 1102 start a separate 1100 block for usage limits and balance, apart from the
	 * generic 1000 to 1007 request failures.
	 */
	public static final int CODE_FAIL_LIMIT = 1101;								//投票次数限制
	public static final int CODE_FAIL_INSUFFICIENT = 1102;						//高校币不足
	public static final int CODE_FAIL_USER_TYPE = 1201;							//用户类型不匹配
	public static final int CODE_FAIL_NOT_FOUND = 2001;							//不存在
	public static final int CODE_FAIL_NOT_OWN = 2002;							//无所属权
	public static final int CODE_FAIL_STATUS_FROZEN = 2003;						//账号被冻结
	public static final int CODE_FAIL_STATUS_SYSTEM_FROZEN = 2004;				//系统账号被封
	public static final int CODE_FAIL_STATUS_ISNOT_SCHOOL = 2005;				//不是学校
	public static final int CODE_FAIL_STATUS_ISNOT_COURSE = 2006;				//不是课程
	public static final int CODE_FAIL_OCCUPIED = 2011;							//已被占用
	public static final int CODE_FAIL_ACCOUNT_OVERDUE = 2012;					//账号已过期
	/**
	 * 2099 sits at the top of the 2000 block, away from the account and status codes, and has no
	 * description.
	 */
	public static final int CODE_COURSE_RECALL_HISTORY = 2099;
	/**
	 * The database codes split into a 21xx block for transaction steps and a 22xx block for single
	 * insert, update, delete and unique-column operations.
	 */
	public static final int CODE_FAIL_DB_BEGIN = 2101;							//数据库事务开启失败
	public static final int CODE_FAIL_DB_COMMIT = 2102;							//数据库事务提交失败
	public static final int CODE_FAIL_DB_CREATE = 2201;							//数据库插入失败
	public static final int CODE_FAIL_DB_UPDATE = 2202;							//数据库更新失败
	public static final int CODE_FAIL_DB_DELETE = 2203;							//数据库删除失败
	public static final int CODE_FAIL_DB_UNIQUE_COL = 2204;						//数据库唯一列添加错误
	public static final int CODE_FAIL_FILE = 3001;								//文件错误
	public static final int CODE_FAIL_IMAGE = 3101;								//图片错误
	public static final int CODE_FAIL_IMAGE_TYPE = 3102;						//图片类型错误
	public static final int CODE_FAIL_IMAGE_FROMAT = 3103;						//图片格式错误(压缩后仍为空)
	public static final int CODE_FAIL_IMAGE_SIZE = 3104;						//图片容量错误
	public static final int CODE_FAIL_IMAGE_RATIO = 3105;						//图片比例错误
	/**
	 * The 4000s split into 40xx for WEIXIN login and token refresh and 41xx for open-platform
	 * calls, with 4000 and 4100 as the general code of each block.
	 */
	public static final int CODE_FAIL_WEIXIN_LOGIN = 4000;						//微信登录错误
	public static final int CODE_FAIL_WEIXIN_LOGIN_REFRESH_TOKEN = 4001;		//刷新微信access_token错误
	public static final int CODE_FAIL_WEIXIN_LOGIN_INVALID_REFRESH_TOKEN = 4002;		//刷新微信access_token失效
	public static final int CODE_FAIL_WEIXIN_OPEN = 4100;						//微信开放平台错误
	public static final int CODE_FAIL_WEIXIN_OPEN_UNAUTHORIZED = 4101;			//微信公众号未授权
	public static final int CODE_FAIL_WEIXIN_OPEN_GET_AUTHORIZATION_INFO = 4102;//获取微信公众号的授权信息失败
	public static final int CODE_FAIL_WEIXIN_OPEN_GET_AUTHORIZER_INFO = 4103;	//获取微信公众号的开发者信息失败
	public static final int CODE_FAIL_WEIXIN_OPEN_UPLOAD = 4104;				//上传多媒体文件到公众号失败
	public static final int CODE_FAIL_WEIXIN_OPEN_SEND_NEWS = 4105;				//群发图文消息失败
	public static final int CODE_FAIL_WEIXIN_OPEN_HAS_SENT_NEWS = 4106;			//群发图文消息失败,群发次数已达到当日或当月限制
	public static final int CODE_FAIL_WEIXIN_OPEN_NOT_VERIFIED = 4107;			//群发图文消息失败,公众号未认证
	
}
