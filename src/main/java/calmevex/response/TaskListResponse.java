/*
 * Parses the task list reply. On code 200 with a non-empty list, it rebuilds the task manager's
 * shared task collections from that list. Each task has its max count computed and its "$count$"
 * placeholder filled with that max, and is then filed into exactly one collection by the first
 * flag that matches. An empty or null list leaves the existing collections untouched.
 */
package calmevex.response;

import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务信息响应
 */
public class TaskListResponse extends LYBaseResponse<LYTaskInfo> {
    @Override
    public void parseData(String json) {
        setResponse(json);
        try {
            JSONObject object = new JSONObject(json);
            setResultCode(object.optInt("code"));
            if (object.has("msg")) {
                setMsg(object.optString("msg"));
            } else if (object.has("message")) {
                setMsg(object.optString("message"));
            }
            if (getResultCode() == 200) {
                // getString throws JSONException when "list" is absent; the exception is printed
                // and the rebuild is skipped.
                listData = LYJson.parseArray(object.getString("list"), LYTaskInfo[].class);
                if (listData != null && listData.size() > 0) {
                    //初始化任务列表
                    LYGameTaskManager.getInstance().getTaskInfoMaps().clear();
                    LYGameTaskManager.getInstance().getH5TaskList().clear();
                    LYGameTaskManager.getInstance().getTaskMap().clear();
                    LYGameTaskManager.getInstance().getExtraTaskMap().clear();
                    LYGameTaskManager.getInstance().getAchievementTaskMap().clear();
                    LYGameTaskManager.getInstance().getVipTaskMap().clear();

                    LYTaskInfo taskInfo;
                    for (int i = 0; i < listData.size(); i++) {
                        taskInfo = listData.get(i);
                        // Must run before the name substitution below, which reads max.
                        taskInfo.calculationTaskMaxCount();

                        if (taskInfo.task_name.contains("$count$")) {
                            // For example, "Watch $count$ videos" with max 5 becomes "Watch 5
                            // videos".
                            taskInfo.task_name = taskInfo.task_name.replace("$count$", String.valueOf(taskInfo.max));
                        }

                        // Flag order sets priority: a task with both is_new and is_daily equal to
                        // 1 goes only to the new-user map.
                        if (taskInfo.is_new == 1) { //新手任务
                            // The maps are keyed by task_type, so a later task with the same type
                            // replaces an earlier one.
                            LYGameTaskManager.getInstance().getTaskMap().put(taskInfo.task_type, taskInfo);
                        } else if (taskInfo.is_daily == 1) { //每日任务
                            LYGameTaskManager.getInstance().getExtraTaskMap().put(taskInfo.task_type, taskInfo);
                        } else if (taskInfo.is_achievement == 1) { //成就任务
                            LYGameTaskManager.getInstance().getAchievementTaskMap().put(taskInfo.task_type, taskInfo);
                        } else if (taskInfo.is_loop == 1) { //循环任务
                            LYGameTaskManager.getInstance().getVipTaskMap().put(taskInfo.task_type, taskInfo);
                        } else if (taskInfo.task_type == 200) {
                            LYGameTaskManager.getInstance().getH5TaskList().add(taskInfo);
                        } else { //其他任务
                            LYGameTaskManager.getInstance().getTaskInfoMaps().put(taskInfo.task_type, taskInfo);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
