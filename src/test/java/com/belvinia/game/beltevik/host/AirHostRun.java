package com.belvinia.game.beltevik.host;

import com.beltevik.sdk.tools.http.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer;

/**
 * The start: runs the calls of a plain calls file (-Dcalls=FILE; one call a line: the function's
 * name, then its arguments; "text" for a string with spaces, true/false, whole numbers) through
 * AirHost against the server at -Dbeltevik.host, printing each status event and what is on screen
 * after each call. Without -Dbeltevik.host it starts the server stand-in in-process.
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostRun {

    private static final Pattern ARG = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"|(\\S+)");

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        if (calls == null || calls.isEmpty()) {
            calls = "examples/calls.txt";
        }
        StandInServer server = null;
        String host = System.getProperty("beltevik.host");
        if (host == null || host.isEmpty()) {
            server = StandInServer.start(0);
            host = server.host();
        }
        Constant.httpsHost = host;
        AirHost air = new AirHost();
        air.start();
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            List<Object> args = new ArrayList<>();
            Matcher matcher = ARG.matcher(line);
            while (matcher.find()) {
                args.add(matcher.group(1) != null ? matcher.group(1).replace("\\\"", "\"") : value(matcher.group(2)));
            }
            String name = (String) args.remove(0);
            System.out.println("call: " + line);
            air.call(name, args.toArray());
            AirHost.settle();
            System.out.println("on screen: " + air.screen());
        }
        air.stop();
        if (server != null) {
            server.stop();
        }
    }

    private static Object value(String token) {
        if ("true".equals(token) || "false".equals(token)) {
            return Boolean.valueOf(token);
        }
        if (token.matches("-?\\d+")) {
            return Integer.valueOf(token);
        }
        return token;
    }
}
