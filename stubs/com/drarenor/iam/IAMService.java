/*
 * Stand-in for the IAM client and server: answers a user's permissions in process from the JSON file named by
 * the system property iamData (default stubs/iam-data.json), which maps each userId to its permissions.
 */
package com.drarenor.iam;

import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class IAMService {

    public static Object invoke(ServiceModel serviceModel) throws Exception {
        if (StringUtils.isBlank(serviceModel.getToken())) {
            JSONObject error = new JSONObject().put("message", "token is required");
            return new HttpResponseModel(HttpURLConnection.HTTP_UNAUTHORIZED, error.toString());
        }
        Map<String, Object> params = serviceModel.getParams();
        String target = params.get("target") + ":";
        boolean onlyAllow = "onlyAllow".equals(((Map<?, ?>) params.get("queryParameter")).get("effect"));
        byte[] data = Files.readAllBytes(Paths.get(System.getProperty("iamData", "stubs/iam-data.json")));
        JSONArray userPermissions = new JSONObject(new String(data, StandardCharsets.UTF_8))
                .optJSONArray((String) params.get("userId"));

        JSONArray permissions = new JSONArray();
        for (int i = 0; userPermissions != null && i < userPermissions.length(); i++) {
            JSONObject permission = userPermissions.getJSONObject(i);
            if (permission.optString("target").startsWith(target)
                    && (!onlyAllow || "allow".equals(permission.optString("effect")))) {
                permissions.put(permission);
            }
        }
        JSONObject result = new JSONObject().put("permissions", permissions);
        return new HttpResponseModel(HttpURLConnection.HTTP_OK, new JSONObject().put("result", result).toString());
    }
}
