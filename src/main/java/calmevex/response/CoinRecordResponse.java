package calmevex.response;

import com.jalbero.base.web.response.LYBaseResponse;

/**
 * 金币记录，只解析状态码和消息
 */
public class CoinRecordResponse extends LYBaseResponse<Integer> {
}
