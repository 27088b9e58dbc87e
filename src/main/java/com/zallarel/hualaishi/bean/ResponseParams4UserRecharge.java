package com.zallarel.hualaishi.bean;

/**
 * 用户充值返回数据 (retCode "0000" 成功, "YSH002" 处理中)
 */
public class ResponseParams4UserRecharge extends BaseResponseParams {
}
