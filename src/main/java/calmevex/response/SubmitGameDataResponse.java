package calmevex.response;

import com.jalbero.base.web.response.LYBaseResponse;

/**
 * 提交游戏数据，只解析状态码和消息
 */
public class SubmitGameDataResponse extends LYBaseResponse<Integer> {
}
