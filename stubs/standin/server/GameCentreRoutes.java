/*
 * Part of the server stand-in (see StandInServer): the game centre's paths.
 *
 * POST /gamecenter/data/add_base64 (com.weltazo.constant.Constant.URL_ADD_BASE64), form field
 * "data": the Base64 text of the AES/CBC/PKCS5 encryption (key and iv of
 * com.obrelin.encryption.EncryptionTool) of a percent-escaped PostDateModel JSON (see
 * com.weltazo.constant.VariableConfig). It is decrypted, URL-decoded and parsed; a whole upload
 * is kept in State.uploads as its JSON text and the answer is {"code":0,"msg":"ok","count":n}
 * with n the number of events it carried. Missing, undecryptable or unparsable data gets
 * {"code":1,...} and nothing is kept; SendDataPool counts only code 0 as taken.
 *
 * GET /gamecenter/data/list, optional appId: {"code":0,"data":[upload, ...]}, every upload that
 * arrived (of that app), oldest first, so a run can read back what arrived.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obrelin.encryption.EncryptionTool;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class GameCentreRoutes {

    static void register(StandInServer server) {
        final State state = server.state;

        server.route("/gamecenter/data/add_base64", request -> {
            String data = request.param("data");
            if (data.isEmpty()) {
                return answer(1, "no data");
            }
            JSONObject upload;
            try {
                String plain = decrypt(data);
                upload = JSON.parseObject(URLDecoder.decode(plain, "UTF-8"));
            } catch (Exception e) {
                return answer(1, "bad data: " + e);
            }
            if (upload == null || upload.getString("appId") == null || !(upload.get("data") instanceof JSONArray)) {
                return answer(1, "no appId or data");
            }
            state.uploads.add(upload.toJSONString());
            JSONObject json = new JSONObject();
            json.put("code", 0);
            json.put("msg", "ok");
            json.put("count", upload.getJSONArray("data").size());
            return json.toJSONString();
        });

        server.route("/gamecenter/data/list", request -> {
            String appId = request.param("appId");
            JSONArray list = new JSONArray();
            for (String text : state.uploads) {
                JSONObject upload = JSON.parseObject(text);
                if (appId.isEmpty() || appId.equals(upload.getString("appId"))) {
                    list.add(upload);
                }
            }
            JSONObject json = new JSONObject();
            json.put("code", 0);
            json.put("data", list);
            return json.toJSONString();
        });
    }

    /** The client's EncryptionTool, undone with the same key and iv. */
    static String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(EncryptionTool.KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(EncryptionTool.IV.getBytes(StandardCharsets.UTF_8)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String answer(int code, String msg) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        return json.toJSONString();
    }
}
