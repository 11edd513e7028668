/*
 * Runs MainActivity as an interactive session. main() runs the run() test through JUnit so that
 * Robolectric provides Android, and run() reads one command per line from standard input, hands it
 * to an AppDriver and prints the reply followed by what was newly recorded. An exception from a
 * command is printed as the reply, so one bad line does not end the session.
 */
package com.dallalor.source;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (README "Start"): launches MainActivity and reads one step a line from standard
 * input, printing each reply and what the stand-ins received:
 * call METHOD [JSON arguments] | view JSON creation params | event [Bridge.]NAME JSON | back | stop |
 * rotate | dispose | wait SECONDS | tap ID. Empty lines and lines starting with # are skipped.
 */
@RunWith(RobolectricTestRunner.class)
// The display shadow gives the video output a Surface, which Robolectric's SurfaceView lacks.
@Config(shadows = {AppDriver.PageScripts.class, ads.ima.bridge.VastAdJobsTest.Display.class})
public class AppSession {
    public static void main(String[] args) {
        // Set before JUnit starts, so the Robolectric runner already sees it when it runs
        // AppSession.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(AppSession.class);
        result.getFailures().forEach(failure -> System.out.println("failed: " + failure.getTrace()));
        // The exit status is 0 only when the run() test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        print("launched MainActivity", app);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // Splits into at most three parts, so the JSON after the method or event name keeps
            // its spaces: "call play {"a": 1}" gives call, play and the whole JSON.
            String[] parts = line.split("\\s+", 3);
            String reply;
            try {
                switch (parts[0]) {
                    case "call":
                        reply = app.call(parts[1], AppDriver.decode(parts.length > 2 ? parts[2] : ""));
                        break;
                    case "view":
                        // Takes the rest of the line after "view" instead of parts, since the
                        // params JSON may contain spaces.
                        app.createView((java.util.Map) AppDriver.decode(line.substring(4).trim()));
                        reply = "view " + app.view.getView().getClass().getSimpleName()
                                + (app.playerView() != null ? ", player view added" : ", player view not added");
                        break;
                    case "event":
                        reply = app.pageEvent(parts[1], parts.length > 2 ? parts[2] : "{}");
                        break;
                    default:
                        // Every other first word goes to step(), including unknown ones, which
                        // step() names in its reply.
                        reply = app.step(line);
                }
            } catch (Exception e) {
                reply = "exception " + e;
            }
            print("> " + line + "\n" + reply, app);
        }
    }

    private static void print(String reply, AppDriver app) {
        System.out.println(reply);
        for (String received : app.received()) {
            System.out.println("  " + received);
        }
        System.out.flush();
    }
}
