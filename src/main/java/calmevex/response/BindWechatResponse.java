package calmevex.response;

import com.jalbero.base.web.response.LYBaseResponse;

/**
 * 绑定微信，只解析状态码和消息
 */
public class BindWechatResponse extends LYBaseResponse<Integer> {
}
