package calmevex.response;

import com.jalbero.base.web.response.LYBaseResponse;

/**
 * 签到提交，只解析状态码和消息
 */
public class GameSignInResponse extends LYBaseResponse<Integer> {
}
