package calmevex.response;

import com.jalbero.base.web.response.LYBaseResponse;

/**
 * 领取存钱罐金币，只解析状态码和消息
 */
public class BankReceiveResponse extends LYBaseResponse<Integer> {
}
