/*
 * Fetches a user's permissions from the IAM service and turns them into per-program authority
 * entries. getAsJsonString and getAsList both go through getIamResponseBody, which sends the user
 * id and this application's target to IAM with the current context token and throws on any non-200
 * status. getAsList keeps only permissions whose colon-separated target has at least six parts and
 * whose conditions hold an entry keyed by that same target. Each kept permission becomes a map of
 * module, programCode and functions. Callers reach the class through one lazily created shared
 * instance.
 */
package com.drarenor.security;

import com.drarenor.app.service.DWServiceContext;
import com.drarenor.iam.HttpResponseModel;
import com.drarenor.iam.IAMService;
import com.drarenor.iam.ServiceModel;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class DWProgramAuthority {

    private static final String IAM_URL_PERMISSION_USER = "/api/iam/v2/permission/user/all";

    private static DWProgramAuthority instance = null;

    /**
     * Lazily creates the shared instance; the second null check under the class lock stops two
     * concurrent first callers from each building one.
     */
    public static DWProgramAuthority getInstance() {
        if (instance == null) {
            synchronized (DWProgramAuthority.class) {
                if (instance == null) {
                    instance = new DWProgramAuthority();
                }
            }
        }
        return instance;
    }

    /**
     * Serializes the list from getAsList as a JSON array of objects, each with module, programCode
     * and functions; when no permission qualifies, the result is "[]".
     */
    public String getAsJsonString(String userId) throws Exception {
        List<Map<String, Object>> programAuthorities = this.getAsList(userId);
        JSONArray ja = new JSONArray(programAuthorities);
        return ja.toString();
    }

    public List<Map<String, Object>> getAsList(String userId) throws Exception {
        String body = this.getIamResponseBody(userId);
        JSONObject jo = new JSONObject(body);
        // getJSONObject throws a JSONException if result or permissions is absent, so a 200 body
        // without them fails instead of yielding an empty list.
        JSONObject result = jo.getJSONObject("result");

        // 取得程式権限
        JSONArray permissions = result.getJSONArray("permissions");
        List<Map<String, Object>> programAuthorities = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < permissions.length(); i++) {
            JSONObject permission = permissions.getJSONObject(i);
            if (permission.has("target")) {

                // 解析权限
                String target = permission.optString("target", StringUtils.EMPTY);
                // A target of a:b:c:d:M:P splits into six parts, giving module M and program code
                // P; a target with fewer parts is skipped, and any parts after the sixth are
                // ignored.
                String[] targetParts = target.split(":");
                if (targetParts.length < 6) {
                    continue;
                }

                // 取得模组、程式代号
                String module = targetParts[4];
                String programCode = targetParts[5];

                // 取得功能权限
                JSONObject conditions = permission.optJSONObject("conditions");
                if (conditions == null) {
                    continue;
                }

                // The conditions object must hold an entry whose key is the full target string
                // itself, otherwise the permission is dropped.
                JSONObject condition = conditions.optJSONObject(target);
                if (condition == null) {
                    continue;
                }

                Set<String> keySet = condition.keySet();
                // Each key of that condition becomes a function name; their order follows the
                // JSONObject's key set, so callers should not rely on it.
                List<String> functions = new ArrayList<String>(keySet);

                // 加入权限集合
                Map<String, Object> programAuthority = new HashMap<String, Object>();
                programAuthority.put("module", module);
                programAuthority.put("programCode", programCode);
                programAuthority.put("functions", functions);

                programAuthorities.add(programAuthority);
            }
        }

        return programAuthorities;
    }

    private String getIamResponseBody(String userId) throws Exception {
        // 建立 ServiceModel 物件
        ServiceModel serviceModel = new ServiceModel();

        // 设定认证信息
        String token = DWServiceContext.getContext().getToken();
        // The token is set only when it is non-blank, so a missing or blank context token leaves
        // the model's token unset by this method.
        if (StringUtils.isNotBlank(token)) {
            serviceModel.setToken(token);
        }

        // 设定 IAM URL API
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        // Scopes the query to this application through the appName system property, which falls
        // back to an empty string when unset.
        params.put("target", "drn:iam:app:" + System.getProperty("appName", ""));
        Map<String, Object> queryParameter = new HashMap<String, Object>();
        queryParameter.put("effect", "onlyAllow");
        params.put("queryParameter", queryParameter);
        serviceModel.setParams(params);
        serviceModel.setInvokeURL(IAM_URL_PERMISSION_USER);

        // 执行取得回传 Body
        HttpResponseModel response = (HttpResponseModel) IAMService.invoke(serviceModel);
        int statusCode = response.getHttpStatusCode();
        String body = response.getResponseBody();
        // Any status other than 200 becomes an Exception carrying the code and, when the body
        // parses as a JSON object, its message field; for example, 403 with {"message":"x"} gives
        // "state code: 403, message: x".
        if (statusCode != HttpURLConnection.HTTP_OK) {
            String message = StringUtils.EMPTY;
            if (this.isJSONObjectValid(body)) {
                JSONObject jo = new JSONObject(body);
                message = jo.optString("message", StringUtils.EMPTY);
            }
            throw new Exception(String.format("state code: %d, message: %s", statusCode, message));
        }

        return body;
    }

    /**
     * Returns true only when s parses as a JSON object; any exception from parsing is caught and
     * reported as false.
     */
    private boolean isJSONObjectValid(String s) {
        try {
            new JSONObject(s);
        } catch (Exception ex) {
            return false;
        }
        return true;
    }

}
