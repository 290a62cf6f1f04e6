/*
 * Part of the server stand-in (see StandInServer): the user center's home, user info and avatar,
 * and account safety (phone, safety question, login password) of the token's user.
 */
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * Registers the user center routes on the shared State. Each route except avatar_image needs the
 * token's user. The avatar is stored as its Base64 text, and only after it decodes to an image
 * ImageIO can read.
 */
class CenterRoutes {

    /** The safety questions a user may choose from. */
    static final String[] QUESTIONS = {"您母亲的名字是？", "您就读的小学是？", "您最喜欢的食物是？"};

    static void register(final StandInServer server) {
        final State state = server.state;

        server.route("/User/Center/home", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            JSONObject data = new JSONObject();
            data.put("money", String.valueOf(r.user.money));
            return StandInServer.ok(data);
        });
        server.route("/User/Center/info", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            JSONObject data = new JSONObject();
            data.put("userName", r.user.account);
            data.put("nickName", r.user.nickname);
            data.put("avatarPath", r.user.avatar.isEmpty() ? ""
                    : server.host() + "/User/Center/avatar_image?uid=" + r.user.uid);
            data.put("uid", r.user.uid);
            return StandInServer.ok(data);
        });
        server.route("/User/Center/avatar", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            byte[] image;
            try {
                image = Base64.getDecoder().decode(r.param("avatar"));
            } catch (IllegalArgumentException e) {
                return StandInServer.error(400, "avatar is not Base64");
            }
            if (image.length == 0) {
                return StandInServer.error(400, "no avatar");
            }
            if (ImageIO.read(new ByteArrayInputStream(image)) == null) {
                return StandInServer.error(400, "avatar is not an image");
            }
            r.user.avatar = r.param("avatar");
            return StandInServer.ok(new JSONObject());
        });
        server.route("/User/Center/avatar_image", r -> {
            State.Account account = state.accounts.get(r.param("uid"));
            if (account == null || account.avatar.isEmpty()) {
                return StandInServer.error(404, "no avatar");
            }
            // This route answers with raw image bytes, not a JSON string.
            return Base64.getDecoder().decode(account.avatar);
        });
        server.route("/User/Safe/home", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            JSONObject data = new JSONObject();
            data.put("bindMobile", !r.user.phone.isEmpty());
            data.put("mobile", r.user.phone);
            data.put("setQuestion", !r.user.safeQuestion.isEmpty());
            return StandInServer.ok(data);
        });
        server.route("/User/Safe/questions", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            JSONArray list = new JSONArray();
            for (int i = 0; i < QUESTIONS.length; i++) {
                JSONObject item = new JSONObject();
                item.put("id", i + 1);
                item.put("question", QUESTIONS[i]);
                list.add(item);
            }
            return StandInServer.ok(list);
        });
        server.route("/User/Safe/set_question", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            int id;
            try {
                id = Integer.parseInt(r.param("question_id"));
            } catch (NumberFormatException e) {
                id = 0;
            }
            // Question ids are 1-based, so 2 picks QUESTIONS[1]. A non-number becomes 0 and is
            // refused.
            if (id < 1 || id > QUESTIONS.length || r.param("answer").trim().isEmpty()) {
                return StandInServer.error(400, "请选择问题并填写答案");
            }
            r.user.safeQuestion = QUESTIONS[id - 1];
            r.user.safeAnswer = r.param("answer").trim();
            return StandInServer.ok(new JSONObject());
        });
        server.route("/User/Safe/modify_password", r -> {
            if (r.user == null) {
                return StandInServer.error(401, "token error");
            }
            if (r.user.guest) {
                return StandInServer.error(403, "游客请先升级账号");
            }
            if (r.param("password").length() < 6) {
                return StandInServer.error(400, "密码至少6位");
            }
            r.user.password = r.param("password");
            return StandInServer.ok(new JSONObject());
        });
    }
}
